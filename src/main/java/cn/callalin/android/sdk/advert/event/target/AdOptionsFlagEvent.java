/*
 * Event over an ad view's ad and item whose options and flag stay writable, so code that receives
 * it can mark it and swap the options.
 */
package cn.callalin.android.sdk.advert.event.target;

import android.support.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdOptionsFlagEvent extends AdEventBase {

    /**
     * Starts false and changes only through setFlagged.
     */
    private boolean flagged;
    private AdOptions adOptions;

    public AdOptionsFlagEvent(int adViewInnerId, Ad mcAd, AdItem mcAdItem, AdOptions adOptions) {
        super(true, adViewInnerId, mcAd, mcAdItem);
        this.adOptions = adOptions;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public AdOptions getAdOptions() {
        return adOptions;
    }

    /**
     * Replaces the options passed to the constructor; getAdOptions returns the latest value.
     */
    public void setAdOptions(AdOptions adOptions) {
        this.adOptions = adOptions;
    }
}
