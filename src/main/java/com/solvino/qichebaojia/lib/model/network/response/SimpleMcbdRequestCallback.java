package com.solvino.qichebaojia.lib.model.network.response;

import com.solvino.qichebaojia.lib.model.network.ApiCallback;

/**
 * An ApiCallback for a request whose outcome the caller may ignore: every method does nothing
 * unless overridden.
 */
public class SimpleMcbdRequestCallback<T> extends ApiCallback<T> {
    @Override
    public void onApiSuccess(T data) {
    }

    @Override
    public void onFailLoaded(int errorCode, String message) {
    }

    @Override
    public void onNetError(String message) {
    }
}
