package com.solvino.qichebaojia.lib.model.network;

/**
 * The outcome of one car-price API request, delivered on the main thread: the parsed data, a
 * failure reported by the server (code and message), or a network error.
 */
public abstract class ApiCallback<T> {

    public abstract void onApiSuccess(T data);

    public abstract void onFailLoaded(int errorCode, String message);

    public abstract void onNetError(String message);

    /**
     * Any failure, before onFailLoaded / onNetError.
     */
    public void onApiFailure(Exception exception) {
    }

    /**
     * After every outcome.
     */
    public void onApiFinished() {
    }
}
