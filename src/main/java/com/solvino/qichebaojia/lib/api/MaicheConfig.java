package com.solvino.qichebaojia.lib.api;

/**
 * The host's settings for the car-price library: the built-in values of its remote switches
 * (by default those of a driving-test / traffic-violation host).
 */
public class MaicheConfig {
    private IRemoteConfigLocalValueProvider remoteConfigLocalValueProvider =
            new RemoteConfigLocalValueProviders.RemoteConfigLocalValueJiakaoWeizhangProvider();

    public IRemoteConfigLocalValueProvider getRemoteConfigLocalValueProvider() {
        return remoteConfigLocalValueProvider;
    }

    public MaicheConfig setRemoteConfigLocalValueProvider(IRemoteConfigLocalValueProvider provider) {
        if (provider != null) {
            this.remoteConfigLocalValueProvider = provider;
        }
        return this;
    }
}
