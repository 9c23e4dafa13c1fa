package com.solvino.qichebaojia.lib.model.network;

// SKELETON areaFG
public class BaseApiRequester<T> {
    public static class ApiCallbackWrapper {
    }
}
