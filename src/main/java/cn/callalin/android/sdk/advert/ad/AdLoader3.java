/*
 * Starts ad loads for several kinds of target and decides whether a loaded item may be shown. Each
 * load method builds a new ViewAdLoader, GridAdLoader or DialogAdLoader, wraps the AdOptions in an
 * AdLayoutConfig and passes both to the loader's bindListener. The view-less variant adapts a
 * plain AdLoadCallback to AdLoadCallback2. The activity and fragment helpers all pass through
 * createAdView with an AdContextHolder that has one slot filled. rollDisplay uses one shared
 * Random to roll against each item's rate and stores the outcome on the item, and most entry
 * points are synchronized on the loader instance.
 */
package cn.callalin.android.sdk.advert.ad;

import android.app.Activity;
import android.app.Fragment;
import android.support.annotation.RestrictTo;

import ad.debug.AdDebugPanel;
import ad.view.AdLayoutConfig;
import advert.support.AdErrorReporter;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.sdk.advert.activity.GlideActivity;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 广告加载器
 */
class AdLoader3 {
    /**
     * Seeded once with the creation time and shared by every rollDisplay call; rollDisplay is not
     * synchronized, and java.util.Random tolerates concurrent use.
     */
    private final Random random = new Random(System.currentTimeMillis());
    /**
     * Read and written only by addAdId, removeAdId and containsAdId; it is a plain list, so the
     * same id can be stored more than once.
     */
    @Deprecated
    private List<Long> adIds = new ArrayList<>();

    /**
     * A null view or null options is reported through AdErrorReporter, and the method returns
     * without starting a load or calling adListener.
     */
    public synchronized <T extends AdLoadCallback2> void loadAd(AdView adView, AdOptions options, T adListener) {
        if (adView == null) {
            AdErrorReporter.report(null, new NullPointerException(AdView.class.getSimpleName() + " cannot be null!"));
            return;
        }
        if (options == null) {
            AdErrorReporter.report(null, new NullPointerException(AdOptions.class.getSimpleName() + " cannot be null!"));
            return;
        }
        ViewAdLoader viewAdLoader = new ViewAdLoader(adView);
        viewAdLoader.bindListener(new AdLayoutConfig(options), adListener);
    }

    /**
     * Runs a blocking load with no view attached and turns the result into handlers; any failure
     * of loadSync or createHandlers propagates as the declared Throwable. Unlike loadAd, it is not
     * synchronized and does not check options for null.
     */
    public AdManager.AdItemHandlers prefetchAd(AdOptions options) throws Throwable {
        ViewAdLoader viewAdLoader = new ViewAdLoader(null);
        return viewAdLoader
                .loadSync(new AdLayoutConfig(options))
                .createHandlers(0, options);
    }

    /**
     * Binds a GridAdLoader to the given view, with none of the null checks that loadAd makes.
     */
    public <T extends AdLoadCallback2> void loadAdIntoView(AdView adListView, AdOptions options, T adListener) {
        GridAdLoader gridAdLoader = new GridAdLoader(adListView);
        gridAdLoader.bindListener(new AdLayoutConfig(options), adListener);
    }

    public void showAdItem(AdOptions options, Ad ad, AdItem adItem) {
        AdDebugPanel panel = new AdDebugPanel(options, ad, adItem);
        panel.showDebugDialog(null);
    }

    /**
     * A null handler yields false without using a random roll; otherwise the handler's item is
     * rolled, and the outcome is also recorded on that item.
     */
    public boolean isDisplayable(AdItemHandler adItemHandler) {
        return adItemHandler != null
                && rollDisplay(adItemHandler.getAdItem());
    }

    /**
     * The display rate is scaled to a whole percent, which drops any fraction. It is then compared
     * with a roll of 0..99. For example, an er of 0.3 gives 30, so rolls 0..29 pass, which is 30 of
     * 100 outcomes. An er of 1.0 always passes, and an er of 0 never passes. The outcome is
     * written back with setEC whether it passes or not. A null item returns false and records
     * nothing.
     */
    public boolean rollDisplay(AdItem adItem) {
        boolean result = false;
        if (null != adItem) {
            int adRadio = ((int) (adItem.getEr() * 100.0));
            result = random.nextInt(100) < adRadio;
            adItem.setEC(result);
        }
        return result;
    }

    /**
     * Loads without a view and forwards only load success and errors to the plain callback;
     * dismiss and leave-app events are dropped. A null callback is accepted, and the load still
     * runs with its results discarded.
     */
    public synchronized void loadAdWithCallback(AdOptions options, final AdLoadCallback adLoadCallback) {
        final ViewAdLoader viewAdLoader = new ViewAdLoader(null);
        viewAdLoader.bindListener(new AdLayoutConfig(options), new AdLoadCallback2() {
            @Override
            public void onAdLoaded(List<AdItemHandler> list) {
                if (adLoadCallback != null) {
                    adLoadCallback.onAdLoaded(list);
                }
            }

            @Override
            public void onReceiveError(Throwable e) {
                if (adLoadCallback != null) {
                    adLoadCallback.onReceiveError(e);
                }
            }

            @Override
            public void onAdDismiss() {
                // ignore
            }

            @Override
            public void onLeaveApp() {
                // ignore
            }
        });
    }

    /**
     * Static shortcut that only forwards to GlideActivity and does not touch loader state.
     */
    @Deprecated
    public static void startGlideActivity(Activity activity, AdOptions options, int backButtonImageId) {
        GlideActivity.start(activity, options, backButtonImageId);
    }

    @Deprecated
    public static void startGlideActivityWithItems(Activity activity, List<AdItemHandler> adItemHandlers) {
        GlideActivity.startWithHandlers(activity, adItemHandlers);
    }

    @Deprecated
    public static void startGlideActivityWithAd(Activity activity, Ad ad) {
        GlideActivity.startWithAd(activity, ad);
    }

    @Deprecated
    public void addAdId(long adId) {
        adIds.add(adId);
    }

    @Deprecated
    public void removeAdId(long adId) {
        // A long cannot widen to int, so this resolves to List.remove(Object) after boxing and
        // removes the first equal id, not the element at an index.
        adIds.remove(adId);
    }

    @Deprecated
    public boolean containsAdId(long adId) {
        return adIds.contains(adId);
    }

    /**
     * The listener is set on the holder before the DialogAdLoader is built from it, and the
     * returned view is the loader's own AdView after binding has started. createDialogAd is passed
     * straight through.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public synchronized <T extends AdLoadCallback2> AdView createAdView(AdContextHolder contextHolder, boolean createDialogAd, AdOptions options, T adListener) {
        contextHolder.setAdListener(adListener);
        DialogAdLoader dialogAdLoader = new DialogAdLoader(contextHolder, options, createDialogAd);
        dialogAdLoader.bindListener(new AdLayoutConfig(options), adListener);
        return dialogAdLoader.getAdView();
    }

    /**
     * Uses whatever activity CallalinConfig reports as current at the moment of the call.
     */
    @Deprecated
    public synchronized <T extends AdLoadCallback2> AdView createAdViewForCurrentActivity(boolean createDialogAd, AdOptions options, T adListener) {
        // Unlike the activity and fragment wrappers, this one forwards the caller's createDialogAd
        // instead of false.
        return createAdView(
                new AdContextHolder(CallalinConfig.getCurrentActivity(), null, null),
                createDialogAd,
                options, adListener);
    }

    /**
     * 为指定activity创建广告
     */
    public synchronized <T extends AdLoadCallback2> AdView createAdViewForActivity(Activity activity, AdOptions options, T adListener) {
        // The holder gets only the activity; both fragment slots stay null.
        return createAdView(
                new AdContextHolder(activity, null, null),
                false,
                options, adListener);
    }

    /**
     * 为指定fragment创建广告
     */
    public synchronized <T extends AdLoadCallback2> AdView createAdViewForFragment(Fragment fragment, AdOptions options, T adListener) {
        return createAdView(
                new AdContextHolder(
                        null,
                        fragment,
                        null),
                false,
                options, adListener);
    }

    /**
     * 为指定SupportFragment创建广告
     */
    public synchronized <T extends AdLoadCallback2> AdView createAdViewForSupportFragment(android.support.v4.app.Fragment fragment, AdOptions options, T adListener) {
        return createAdView(
                new AdContextHolder(
                        null,
                        null,
                        fragment),
                false,
                options, adListener);
    }

    /**
     * 为adView加载指定的广告
     *
     * @param adView  要设置的adView
     * @param ad      从接口获取到的广告
     * @param options 用到的options
     */
    public synchronized <T extends AdLoadCallback2> void loadAdWithAd(AdView adView, Ad ad, AdOptions options, T adListener) {
        // The given Ad is set on the loader before bindListener is called, so it is already in
        // place when binding starts.
        ViewAdLoader containerLess = new ViewAdLoader(adView);
        containerLess.setAd(ad);
        containerLess.bindListener(new AdLayoutConfig(options), adListener);
    }

    /**
     * 加载广告
     *
     * @param options 要加载的广告
     */
    @Deprecated
    public synchronized <T extends AdLoadCallback2> void loadAdDefault(AdOptions options, T adListener) {
        // The AdView returned by createAdViewForCurrentActivity is discarded.
        createAdViewForCurrentActivity(false, options, adListener);
    }

    @Deprecated
    public AdManager.AdItemHandlers fetchLegacyAd(AdView adView, AdOptions adOptions, DeprecatedAdListener legacyAdListener) throws Throwable {
        return null;
    }
}
