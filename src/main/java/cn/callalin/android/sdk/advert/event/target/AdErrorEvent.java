/*
 * Carries a Throwable raised for one ad view, identified by its inner id.
 */
package cn.callalin.android.sdk.advert.event.target;

import android.support.annotation.RestrictTo;

/**
 * 广告报错事件
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdErrorEvent extends AdEventBase {
    private final Throwable error;

    public AdErrorEvent(int adViewInnerId, Throwable error) {
        // Ad and item are passed as null, so getAd and getAdItem always return null here.
        super(true, adViewInnerId, null, null);
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }
}
