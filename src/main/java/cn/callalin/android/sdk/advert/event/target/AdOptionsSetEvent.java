/*
 * Event over an ad view's ad and item with a writable options field. A receiver may replace the
 * AdOptions via setAdOptions, and getAdOptions then returns the replacement instead of the
 * constructor value.
 */
package cn.callalin.android.sdk.advert.event.target;

import android.support.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdOptionsSetEvent extends AdEventBase {
    private AdOptions adOptions;

    public AdOptionsSetEvent(int adViewInnerId, Ad mcAd, AdItem mcAdItem, AdOptions adOptions) {
        super(true, adViewInnerId, mcAd, mcAdItem);
        this.adOptions = adOptions;
    }

    public AdOptions getAdOptions() {
        return adOptions;
    }

    public void setAdOptions(AdOptions adOptions) {
        this.adOptions = adOptions;
    }
}
