/*
 * Event naming one ad by id for an ad view, with its options and whether it is shown as an
 * interstitial.
 */
package cn.callalin.android.sdk.advert.event.target;

import android.support.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdIdEvent extends AdEventBase {

    private final AdOptions adOptions;
    private final int adId;
    private final boolean interstitial;

    public AdIdEvent(Ad ad, int adViewInnerId, AdOptions adOptions, boolean interstitial) {
        super(true, adViewInnerId, ad, null);
        this.interstitial = interstitial;
        // The id is read once here, so ad must be non-null, and later changes to the Ad's id are
        // not seen by getAdId.
        this.adId = ad.getId();
        this.adOptions = adOptions;
    }

    public AdOptions getAdOptions() {
        return adOptions;
    }

    public boolean isInterstitial() {
        return interstitial;
    }

    public int getAdId() {
        return adId;
    }
}
