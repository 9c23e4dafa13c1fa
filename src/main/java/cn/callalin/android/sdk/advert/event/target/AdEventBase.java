/*
 * Common base for ad events. It stores the ad view inner id, ad and ad item, all fixed at
 * construction, and passes the intercept choice up so the base class can register the concrete
 * event class.
 */
package cn.callalin.android.sdk.advert.event.target;

import android.support.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class AdEventBase extends EventTargetBase {

    protected final int adViewInnerId;
    private final Ad ad;
    private final AdItem adItem;

    public AdEventBase(boolean isIntercept, int adViewInnerId, Ad ad, AdItem adItem) {
        super(isIntercept);
        this.adViewInnerId = adViewInnerId;
        this.ad = ad;
        this.adItem = adItem;
    }

    public int getAdViewInnerId() {
        return adViewInnerId;
    }

    public Ad getAd() {
        return ad;
    }

    public AdItem getAdItem() {
        return adItem;
    }
}
