/*
 * Minimal event carrying only an ad view inner id; it registers with the interceptor but holds no
 * ad or item.
 */
package cn.callalin.android.sdk.advert.event.target;

import android.support.annotation.RestrictTo;

/**
 * 带AdView的事件
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdViewEvent extends EventTargetBase {

    protected final int adViewInnerId;

    public AdViewEvent(int adViewInnerId) {
        super(true);
        this.adViewInnerId = adViewInnerId;
    }

    public int getAdViewInnerId() {
        return adViewInnerId;
    }
}
