package com.solvino.qichebaojia.lib.model.network;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * A car-price API request given by its path, query and result type, for presenters whose
 * request needs no class of its own.
 */
public class SimpleApiRequester<T> extends BaseApiRequester<T> {
    private final String path;
    private final Map<String, String> query;
    private final Type type;

    public SimpleApiRequester(String path, Map<String, String> query, Type type) {
        this.path = path;
        this.query = query;
        this.type = type;
    }

    public static Map<String, String> query(Object... keyValues) {
        return params(keyValues);
    }

    @Override
    protected String initURL() {
        return path;
    }

    @Override
    protected Map<String, String> initParams() {
        return query;
    }

    @Override
    public void request(ApiCallback<T> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, type));
    }
}
