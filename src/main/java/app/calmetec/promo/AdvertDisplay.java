package app.calmetec.promo;

import android.widget.FrameLayout;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback2;

public class AdvertDisplay {

    public static final float ASPECT_RATIO = 0.82f;

    private static final int INTERSTITIAL_AD_ID = 124;
    private static final int BANNER_AD_ID = 50;
    private static final int INLINE_AD_ID = 52;
    private static final int POPUP_AD_ID = 145;

    private static final long SHOW_DELAY_MS = 1000L;

    private AdvertDisplay() {
    }

    public static void showDelayedInterstitial(final CallalinActivity activity) {
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdOptions.Builder builder = new AdOptions.Builder(INTERSTITIAL_AD_ID);
                AdManager.getInstance().createAdViewForActivity(activity, builder.build(), null);
            }
        }, SHOW_DELAY_MS);
    }

    public static void showDelayedInterstitialWithListener(final CallalinActivity activity,
                                                           final AdLoadCallback2 listener) {
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdOptions.Builder builder = new AdOptions.Builder(INTERSTITIAL_AD_ID);
                AdManager.getInstance().createAdViewForActivity(activity, builder.build(), listener);
            }
        }, SHOW_DELAY_MS);
    }

    /**
     * The home screen's dialog advert (the interstitial slot) over the given activity.
     */
    public static void loadHomeDialogAd(android.app.Activity activity, cn.callalin.android.sdk.advert.ad.AdLoadCallback2 callback) {
        AdManager.getInstance().createAdViewForActivity(activity, new AdOptions.Builder(INTERSTITIAL_AD_ID).build(), callback);
    }

    public static void showFullScreenAdvert(AdLoadCallback callback) {
        AdOptions.Builder builder = new AdOptions.Builder(BANNER_AD_ID)
                .aspectRatio(1.2195122f);
        AdManager.getInstance().loadAdWithCallback(builder.build(), callback);
    }

    public static void showBannerAdvert(AdView adView, AdLoadCallback2 listener) {
        AdOptions.Builder builder = new AdOptions.Builder(BANNER_AD_ID)
                .aspectRatio(1.2195122f);
        AdManager.getInstance().loadAd(adView, builder.build(), listener);
    }

    public static void showAdvertInLayout(AdView adView, int defaultImageResId, int defaultBottomImageId,
                                          FrameLayout layout, AdLoadCallback2 listener) {
        AdOptions.Builder builder = new AdOptions.Builder(INLINE_AD_ID);
        builder.defaultImageId(defaultImageResId);
        builder.enableStartUpBottom(true).defaultBottomImageId(defaultBottomImageId);
        AdManager.getInstance().loadAd(adView, builder.build(), listener);
        layout.removeAllViews();
        layout.addView(adView);
    }

    public static void showPopupAdvert(AdLoadCallback callback) {
        AdOptions.Builder builder = new AdOptions.Builder(POPUP_AD_ID);
        AdManager.getInstance().loadAdWithCallback(builder.build(), callback);
    }
}
