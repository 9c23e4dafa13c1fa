/*
 * Immutable event pairing an ad view's ad and item with the AdOptions to use for them; all four
 * values are fixed at construction and only read through getters.
 */
package cn.callalin.android.sdk.advert.event.target;

import android.support.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdOptionsEvent extends AdEventBase {

    private final AdOptions adOptions;

    public AdOptionsEvent(int adViewInnerId, Ad mcAd, AdItem mcAdItem, AdOptions adOptions) {
        super(true, adViewInnerId, mcAd, mcAdItem);
        this.adOptions = adOptions;
    }

    public AdOptions getAdOptions() {
        return adOptions;
    }
}
