package cn.callalin.android.saturn.utils;

import android.support.annotation.NonNull;

import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdOptionsBaseCallback;
import cn.callalin.android.sdk.advert.ad.AdView;

/** Ads of the community pages. */
public final class AdUtils {
    private AdUtils() {
    }

    /** Loads the ad space into the view and reports the items. */
    public static <T> void loadAd(@NonNull AdView adView, int adId, AdOptionsBaseCallback<T> callback) {
        AdManager.getInstance().loadAd(adView, new AdOptions.Builder(adId).build(), callback);
    }
}
