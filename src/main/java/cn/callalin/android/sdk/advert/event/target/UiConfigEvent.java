/*
 * Carries one AdMarker as UI configuration, set at construction and returned unchanged by
 * getUIConfig; it registers with the interceptor like the other events.
 */
package cn.callalin.android.sdk.advert.event.target;

import android.support.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdMarker;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class UiConfigEvent extends EventTargetBase {
    private final AdMarker uiConfig;

    public UiConfigEvent(AdMarker config) {
        super(true);
        this.uiConfig = config;
    }

    public AdMarker getUIConfig() {
        return uiConfig;
    }
}
