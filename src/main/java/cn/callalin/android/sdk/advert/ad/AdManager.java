/*
 * Acts as the SDK's public entry point for ads. It is a lazily built singleton, and nearly every
 * instance method forwards to one AdLoader3. The first getInstance call creates that loader,
 * registers event handlers and runs a one-time set of starts, among them preloading, domain fetch,
 * download statistics, routes and config cache. Deprecated static helpers call static AdLoader3
 * methods directly and need no instance. The class also keeps its own record of which ad items
 * have had a close requested, along with touch-listener helpers and a page-opening helper.
 */
package cn.callalin.android.sdk.advert.ad;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.view.View;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.webview.core.page.AsteroidManager;
import cn.callalin.android.sdk.advert.ad.bbx.DriveParams;
import cn.callalin.android.sdk.advert.ad.bbx.WelfareParams;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.event.handler.EventHandlerProvider;
import cn.callalin.android.sdk.advert.priv.drive.WelfareActivity;
import advert.support.AdConfigCache;
import advert.support.AdOptionsCopier;
import advert.tracking.AdRouteRegistrar;
import cn.callalin.android.sdk.advert.webview.download.AdDownloadStatistic;
import app.ad.inspect.TouchListenerFactory;
import app.wellevik.WelleVikManager;
import app.touch.OnViewTouchListener;

import java.util.List;

/**
 * 广告管理器
 */
public class AdManager {

    public static final int MAX_ITEMS = 4;

    /**
     * This is assigned once, inside init2, under the class lock.
     */
    private static volatile AdManager INSTANCE = null;

    private static boolean foregroundInitialized;
    private static boolean backgroundInitialized;

    private static AdLoader3 impl;

    private AdManager() {
    }

    public static Application getContext() {
        // The configured context is cast to Application, so it must be an Application instance or
        // this call throws.
        return (Application) CallalinConfig.getContext();
    }

    // 前台初始化
    public static synchronized void initForeground() {
        // The first call sets the flag and later calls return at once. Nothing else happens in
        // either case.
        if (foregroundInitialized) return;
        foregroundInitialized = true;
    }

    // 后台初始化
    public static synchronized void initBackground() {
        if (backgroundInitialized) return;
        backgroundInitialized = true;
    }

    private static boolean initialized;

    /**
     * This is guarded by the class lock and by the null check, so the loader, event registration
     * and initOthers run only once per process.
     */
    private static synchronized void init2() {
        if (INSTANCE == null) {
            INSTANCE = new AdManager();
            impl = new AdLoader3();
            EventHandlerProvider.getInstance().register();
            initialized = true;

            // These starts run after the instance and loader exist. That order lets anything they
            // trigger reach getInstance without re-entering creation.
            initOthers();
        }
    }

    /**
     * 需要在一些初始化后执行的内容放在这里
     */
    private static void initOthers() {
        // The preload manager is initialised before its quick check, which relies on that state.
        final PreloadManager preloadManager = PreloadManager.getInstance();
        preloadManager.init();
        preloadManager.quickCheck();
        DomainManager.fetchDomainAsync();
        AdDownloadStatistic.INSTANCE.init();
        AdRouteRegistrar.init();
        AdConfigCache.init();
        WelleVikManager.getInstance().init();
    }

    public synchronized static AdManager getInstance() {
        // Both conditions are set together in init2, so in practice this triggers only on the
        // first call. Every instance method can then rely on impl being non-null.
        if (!isInitialized() || INSTANCE == null) init2();
        return INSTANCE;
    }

    public void openDriveAsteroid(DriveParams driveParams) {
        boolean isDefaultTab = AdConfigCache.isTestdriveTabHot();
        // The portal address is chosen by the debug flag. The defaultTab query parameter is 1 or
        // 0, following the cached test-drive flag.
        if (CallalinConfig.isDebug()) {
            AsteroidManager.getInstance().openUrl(getContext(), "https://demo.portal.example/?defaultTab=" + (isDefaultTab ? "1" : "0"));
        } else {
            AsteroidManager.getInstance().openUrl(getContext(), "https://app.portal.example?defaultTab=" + (isDefaultTab ? "1" : "0"));
        }
    }

    public void openWelfare(WelfareParams welfareParams) {
        WelfareActivity.start(getContext(), welfareParams);
    }

    @Deprecated
    public void setCacheTime(long cacheTime) {
        PreloadManager.getInstance().addAdId(cacheTime);
    }

    @Deprecated
    public void setCheckCount(int checkCount) {
        PreloadManager.getInstance().setCheckIntervalSeconds(checkCount);
    }

    @Deprecated
    public int getCheckCount() {
        return PreloadManager.getInstance().getCheckIntervalSeconds();
    }

    /**
     * Ids (slot and item) of the items whose close was requested in this run.
     */
    private final java.util.Set<String> closedItems = new java.util.HashSet<>();

    /**
     * Records that the item's close was requested.
     *
     * @return true for the first request on this item in this run
     */
    public synchronized boolean markAdItemClosed(AdItem adItem) {
        if (adItem == null) {
            return false;
        }
        // The key joins the slot id and advert id, such as "5:12". Set.add returns false for a key
        // already present, so only the first request for an item in this process returns true, and
        // a null item returns false.
        return closedItems.add(adItem.getAdId() + ":" + adItem.getAdvertId());
    }

    private static boolean isInitialized() {
        return initialized;
    }

    // ------------------------------------ 用于封装广告的组件 ------------------------------------

    /**
     * 加载广告到指定的广告容器
     *
     * @param context        广告容器
     * @param adOptions      广告请求参数
     * @param adLoadCallback 广告加载回调
     * @param <T>            继承自AdLoadCallback2的子类
     */
    public synchronized <T extends AdLoadCallback2> void loadAd(AdView context, AdOptions adOptions, T adLoadCallback) {
        // Many of these forwarding methods lock the manager, so such loads and view creations from
        // different threads run one at a time. The prefetch and view-loading methods do not take
        // the lock.
        impl.loadAd(context, adOptions, adLoadCallback);
    }

    /**
     * 为Fragment创建广告容器
     */
    public synchronized <T extends AdLoadCallback2> AdView createAdViewForFragment(Fragment fragment, AdOptions adOptions, T adLoadCallback) {
        // The three creators differ only in which slot of AdContextHolder is filled: an activity,
        // a framework fragment or a support fragment. The current-activity flag is always false.
        return createAdView(new AdContextHolder(null, fragment, null), false, adOptions, adLoadCallback);
    }

    /**
     * 为support包的Fragment创建广告容器
     */
    public synchronized <T extends AdLoadCallback2> AdView createAdViewForSupportFragment(android.support.v4.app.Fragment fragment, AdOptions adOptions, T adLoadCallback) {
        return createAdView(new AdContextHolder(null, null, fragment), false, adOptions, adLoadCallback);
    }

    /**
     * 为Activity创建广告容器
     */
    public synchronized <T extends AdLoadCallback2> AdView createAdViewForActivity(Activity activity, AdOptions adOptions, T adLoadCallback) {
        return createAdView(new AdContextHolder(activity, null, null), false, adOptions, adLoadCallback);
    }

    public synchronized <T extends AdLoadCallback2> AdView createAdView(AdContextHolder adView, boolean isForActivityCurrent, AdOptions adOptions, T adLoadCallback) {
        return impl.createAdView(adView, isForActivityCurrent, adOptions, adLoadCallback);

    }

    /**
     * 使用已有的Ad数据加载广告
     *
     * @param context        广告容器
     * @param ad             广告数据
     * @param adOptions      广告请求参数
     * @param adLoadCallback 广告加载回调
     * @param <T>            继承自AdLoadCallback2的子类
     */
    public synchronized <T extends AdLoadCallback2> void loadAdWithAd(AdView context, Ad ad, AdOptions adOptions, T adLoadCallback) {
        impl.loadAdWithAd(context, ad, adOptions, adLoadCallback);
    }

    /**
     * 预加载广告数据
     *
     * @param adOptions 广告请求参数
     * @return 广告数据及其处理器
     */
    public AdItemHandlers prefetchAd(final AdOptions adOptions) throws Throwable {
        // This blocks while the loader fetches, and it passes on any Throwable the loader raises.
        return impl.prefetchAd(adOptions);
    }

    /**
     * 启动全屏广告Activity
     *
     * @param context    上下文
     * @param adOptions  广告请求参数
     * @param intentCode 请求码
     */
    @Deprecated
    public static void startGlideActivity(Activity context, AdOptions adOptions, int intentCode) {
        // This is static, so it works even before getInstance has ever been called.
        AdLoader3.startGlideActivity(context, adOptions, intentCode);
    }

    @Deprecated
    public static void startGlideActivityWithItems(Activity context, List<AdItemHandler> items) {
        AdLoader3.startGlideActivityWithItems(context, items);
    }

    /**
     * 加载广告到传入的view中
     *
     * @param adView        广告容器
     * @param adOptions     广告请求参数
     * @param adLoadHandler 广告加载回调
     */
    public <T extends AdLoadCallback2> void loadAdIntoView(AdView adView, AdOptions adOptions, T adLoadHandler) {
        impl.loadAdIntoView(adView, adOptions, adLoadHandler);
    }

    @Deprecated
    public static void startGlideActivityWithAd(Activity context, Ad ad) {
        AdLoader3.startGlideActivityWithAd(context, ad);
    }

    /**
     * 播放广告
     */
    public void showAdItem(AdOptions adOptions, Ad ad, AdItem adItem) {
        impl.showAdItem(adOptions, ad, adItem);
    }

    /**
     * 判别当前AdItemHandler是否可展示
     */
    public boolean isDisplayable(AdItemHandler adItemHandler) {
        return impl.isDisplayable(adItemHandler);
    }

    /**
     * 是否要展示
     */
    public boolean rollDisplay(AdItem adItem){
        return impl.rollDisplay(adItem);
    }

    /**
     * 复制Option
     */
    public void copyOption(AdOption src, AdOption dest) {
        AdOptionsCopier.copyOption(src, dest);
    }

    /**
     * 无交互加载广告，依赖AdLoadCallback处理广告
     *
     * @param adOptions 广告请求参数
     * @param callback  自定义的广告加载回调
     * @see #prefetchAd(AdOptions)
     */
    public synchronized void loadAdWithCallback(AdOptions adOptions, AdLoadCallback callback) {
        impl.loadAdWithCallback(adOptions, callback);
    }

    public synchronized void addTouchListener(final View view, AdItemHandler adItemHandler) {
        // This uses the same factory as getTouchListener but passes true and discards the
        // listener. getTouchListener passes false and returns the listener to the caller.
        TouchListenerFactory.INSTANCE.createTouchListener(view, true, adItemHandler);
    }

    public synchronized OnViewTouchListener getTouchListener(final View view, AdItemHandler adItemHandler) {
        return TouchListenerFactory.INSTANCE.createTouchListener(view, false, adItemHandler);
    }

    /**
     * 添加广告id
     *
     * @param adId 广告id
     */
    @Deprecated
    public void addAdId(long adId) {
        impl.addAdId(adId);
    }

    /**
     * 移除广告id
     *
     * @param adId 广告id
     */
    @Deprecated
    public void removeAdId(long adId) {
        impl.removeAdId(adId);
    }

    /**
     * 是否包含某个广告id
     *
     * @param adId 广告id
     * @return 是否包含
     */
    @Deprecated
    public boolean containsAdId(long adId) {
        return impl.containsAdId(adId);
    }

    /**
     * 加载全屏广告
     */
    @Deprecated
    public synchronized <T extends AdLoadCallback2> void loadAdDefault(AdOptions adOptions, T adLoadCallback) {
        impl.createAdViewForCurrentActivity(false, adOptions, adLoadCallback);
    }

    /**
     * 加载当前Activity的广告容器
     *
     * @param useDefaultView 是否使用默认逻辑填充
     * @return 广告容器
     */
    @Deprecated
    public synchronized <T extends AdLoadCallback2> AdView createAdViewForCurrentActivity(boolean useDefaultView, AdOptions adOptions, T adLoadCallback) {
        return impl.createAdViewForCurrentActivity(useDefaultView, adOptions, adLoadCallback);
    }

    @Deprecated
    public AdItemHandlers fetchLegacyAd(AdView context, AdOptions adOptions, AdDismissListener adDismissListener) throws Throwable {
        return null;
    }

    /**
     * This is a mutable holder of an ad and its handlers. The no-argument constructor leaves both
     * null until the setters are called.
     */
    public static class AdItemHandlers {
        private Ad ad;
        private List<AdItemHandler> handlers;

        public AdItemHandlers(Ad ad, List<AdItemHandler> handlers) {
            this.ad = ad;
            this.handlers = handlers;
        }

        public AdItemHandlers() {
        }

        public Ad getAd() {
            return ad;
        }

        public void setAd(Ad ad) {
            this.ad = ad;
        }

        public List<AdItemHandler> getHandlers() {
            return handlers;
        }

        public void setHandlers(List<AdItemHandler> handlers) {
            this.handlers = handlers;
        }
    }

}
