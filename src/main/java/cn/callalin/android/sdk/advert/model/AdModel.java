package cn.callalin.android.sdk.advert.model;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.ui.framework.mvp.BaseModel;

/**
 * A list row holding one ad (usually a single item of a feed slot) and the options to show it
 * with; list adapters recognise ad rows by this type.
 */
public class AdModel implements BaseModel {
    private final Ad ad;
    private final AdOptions adOptions;

    public AdModel(Ad ad, AdOptions adOptions) {
        this.ad = ad;
        this.adOptions = adOptions;
    }

    public Ad getAd() {
        return ad;
    }

    public AdOptions getAdOptions() {
        return adOptions;
    }
}
