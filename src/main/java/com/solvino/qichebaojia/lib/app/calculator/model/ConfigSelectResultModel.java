package com.solvino.qichebaojia.lib.app.calculator.model;

import com.solvino.qichebaojia.lib.model.entity.CalculateConfigEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The option chosen for each calculator key.
 */
public class ConfigSelectResultModel {
    private final Map<String, CalculateConfigEntity.ItemOrRange> selected = new HashMap<>();

    public void put(String key, CalculateConfigEntity.ItemOrRange item) {
        if (item != null) {
            selected.put(key, item);
        }
    }

    public CalculateConfigEntity.ItemOrRange get(String key) {
        return selected.get(key);
    }

    /**
     * The chosen value, or the given default when the key has no option.
     */
    public double value(String key, double defaultValue) {
        CalculateConfigEntity.ItemOrRange item = selected.get(key);
        return item == null ? defaultValue : item.getValue();
    }
}
