package com.solvino.qichebaojia.lib.userbehavior;

import java.util.HashMap;
import java.util.Map;

/**
 * Builder of the extra properties of one statistics event.
 */
public class EventParams {
    private final Map<String, Object> params = new HashMap<>();

    public EventParams put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> build() {
        return new HashMap<>(params);
    }
}
