/*
 * Loads one ad slot's data and passes it to AdPipeline for processing. A load first deletes
 * expired rows, then reads the cached entity for the slot and tag signature. It goes to the
 * network when there is no cache, when the cached check time has passed, or when the cache does
 * not parse. If the network fails, the cached ad is used. Fresh data that parses is saved back to
 * the database even when its list is empty. Calls for the same slot wait on a shared per-slot
 * counter object. The result bundles the ad with per-load caches for bitmaps, views and image
 * items.
 */
package cn.callalin.android.sdk.advert.ad;

import android.graphics.Bitmap;
import android.support.annotation.RestrictTo;
import android.util.SparseArray;
import android.view.View;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.NetworkUtils;
import ad.api.AdConfigRequest;
import ad.debug.AdLogger;
import ad.debug.DebugSettings;
import ad.view.AdLayoutConfig;
import ad.view.AdListItem;
import cn.callalin.android.sdk.advert.bean.Ad;
import advert.dao.AdvertDao;
import advert.db.AdvertDb;
import cn.callalin.android.sdk.advert.db.entity.AdvertEntity;
import cn.callalin.android.sdk.advert.egg.data.AdLogType;
import cn.callalin.android.sdk.advert.event.EventCenter;
import cn.callalin.android.sdk.advert.event.target.AdErrorEvent;
import cn.callalin.android.sdk.advert.event.target.AdIdEvent;
import cn.callalin.android.sdk.advert.exception.AdJsonParseException;
import cn.callalin.android.sdk.advert.exception.AdListNotFoundException;
import cn.callalin.android.sdk.advert.priv.item.ImageItem;
import advert.support.AdStatistics;
import advert.support.AdUtils;
import advert.support.DurationTimer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 广告加载器2
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdLoader2 {

    /**
     * This counter is shared by all loads. It hands out one Counter object per slot, and
     * loadDataSync locks on that object so that loads of the same slot run one at a time.
     */
    private static final AdRefCounter refCounter = new AdRefCounter();

    /**
     * 加载广告
     */
    static AdLoadResult loadDataSync(final int adId, final AdLayoutConfig config) throws Exception {
        // 多线程进来时会阻塞
        synchronized (refCounter.acquire(config.getAdOptions().getAdId())) {
            // loadAd is itself static synchronized, so the actual loading also serialises across
            // all slots on the class lock. The per-slot lock is taken first.
            try {
                DurationTimer timer = DurationTimer.startForAd(config.getAdOptions().getAdId());

                // 加载广告
                final AdLoadResult result = loadAd(config);
                // The success event carries the ad id passed in by the caller, while locking and
                // timing use the slot id from the options. The two are not required to match.
                EventCenter.getDefaultManager().post(new AdIdEvent(result.ad, adId, config.getAdOptions(), result.fromNet));

                timer.logElapsed("total-loadDataSync:" + result.fromNet);
                return result;
            } catch (Exception e) {
                // The failure is posted as an event and then rethrown, so the caller still
                // receives the original exception.
                EventCenter.getInstance().getManager().post(new AdErrorEvent(adId, e));
                throw e;
            } finally {
                // The release runs in finally, while the lock on the counter is still held. A
                // count that reaches zero drops the counter, and the next acquire creates a new
                // one.
                refCounter.release(config.getAdOptions().getAdId());
            }
        }
    }

    /**
     * 加载处理
     */
    private static synchronized AdLoadResult loadAd(AdLayoutConfig config) throws Exception {
        // 1. 优先加载缓存数据，下载网络数据
        final AdLoadResult result = requestAd(config.getAdOptions());

        // 2. 日志打印广告数据
        if (result.fromNet && result.ad != null) {
            // Only data that came fresh from the network is added to the debug log. Cache hits are
            // not logged here.
            DebugSettings.getInstance().addLog(result.ad.getId(), 0L, "data log", result.ad, AdLogType.TYPE_DB_DATA);
        }

        // 3. 交给pipeline处理广告数据
        return AdPipeline.process(config, result);
    }

    /**
     * 请求广告
     */
    private static AdLoadResult requestAd(AdOptions adOptions) throws Exception {
        // 0. 清空数据
        if (DebugSettings.getInstance().isClearBeforeLoad()) {
            // This is a debug-only switch that wipes the whole advert database before every load,
            // which forces a network fetch.
            final boolean success = AdvertDb.getInstance().clearAll() > 0;
            DebugSettings.showErrorToast("clear suc:" + success);
        }

        final int adId = adOptions.getAdId();
        AdStatistics.recordEvent("开屏广告-开始展示", adId);

        // 1. 从数据库中删除过期广告
        deleteExpiredAds(adId);

        // Three reasons force a network fetch. There may be no cached row, the stored check time
        // may have passed (for example, a check time of now plus 600 s expires ten minutes after
        // the fetch), or the cached JSON may fail to parse.
        DurationTimer timer = DurationTimer.startForAd(adOptions.getAdId());
        // 2. 从数据库中取出上次的广告数据
        final AdvertEntity adEntity = AdvertDao.findAdvert(adId, AdUtils.buildTagSignature(adOptions));
        timer.logElapsed("db-query");

        boolean fromNet = adEntity == null;
        if (adEntity != null && System.currentTimeMillis() > adEntity.getCheckTime()) {
            fromNet = true;
        }

        Ad ad = null;
        // A parse failure on the cached entity is swallowed and only forces a fetch. The ad stays
        // null, so a failed fetch then ends in AdListNotFoundException.
        try {
            ad = new Ad(adEntity);
        } catch (AdJsonParseException ignored) {
            fromNet = true;
        }

        if (fromNet) {
            // This returns null both for a response marked unsuccessful and for any exception, and
            // the two cases are treated the same below.
            final AdvertEntity returnAdEntity = fetchAdFromNetwork(adId, adOptions);
            if (returnAdEntity != null) {
                // 成功返回广告数据
                try {
                    ad = new Ad(returnAdEntity);
                    // An empty list from the server only triggers a debug toast here. It is still
                    // cached, and the empty-list check further down then throws.
                    if (CollectionUtils.isEmpty(ad.getList())) {
                        DebugSettings.showErrorToast("广告位" + adId + "，服务器返回空列表(测试模式可见)");
                    }
                    /*
                     * 解析成功后再做缓存，即使返回数据是空列表，亦需要覆盖缓存
                     */
                    cacheAdEntity(returnAdEntity, adOptions);
                } catch (AdJsonParseException e) {
                    AdStatistics.recordEvent("开屏广告-关闭-解析数据失败", adId);
                    // Fresh data that cannot be parsed fails the load outright, even when a usable
                    // cached ad was read earlier.
                    throw new AdJsonParseException("Fail to parse new data from server,"
                            + "please contact with server developer about " + Ad.class.getName() + "'s json format.", e);
                }
            } else {
                // 请求失败，要使用本地缓存继续下一步
                fromNet = false;
                AdLogger.logWithId(adId, "Request ad fail", AdLogType.INFO);
            }
        } else {
            AdLogger.logWithId(adId, "Ad not updated,use local cached ad.", AdLogType.INFO);
        }

        // Every path ends here. A missing ad or an empty item list, whether cached or fresh,
        // raises AdListNotFoundException instead of returning.
        if (ad == null || CollectionUtils.isEmpty(ad.getList())) {
            throw new AdListNotFoundException();
        }

        // The flag is false after a failed fetch, so it reports where the returned ad actually
        // came from, not whether a fetch was attempted.
        ad.setFromNet(fromNet);

        return new AdLoadResult(fromNet, ad);
    }

    /**
     * 缓存广告数据
     *
     * @param entity 数据库实体
     */
    private static void cacheAdEntity(AdvertEntity entity, AdOptions adOptions) {
        DurationTimer timer = DurationTimer.startForAd(adOptions.getAdId());
        if (entity != null) {
            try {
                // The tag signature stored here must match the one requestAd builds for the
                // lookup, or a later load with the same options will not find this row.
                entity.setDefaultAd(false);
                // 保存前设置标签签名
                entity.setTagMd5(AdUtils.buildTagSignature(adOptions));
                // Save and log errors are printed and swallowed, so a failed cache write never
                // fails the load.
                AdvertDao.saveAdvert(entity);
                persistAdLog(entity);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                timer.logElapsed("cacheAD");
            }
        }
    }

    /**
     * 记录广告持久化日志
     *
     * @param entity：广告实体
     */
    private static void persistAdLog(AdvertEntity entity) {
        try {
            AdLogger.logWithId(entity.getSpaceId(), "Persist ad", AdLogType.INFO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从数据库中删除过期的广告
     */
    private static void deleteExpiredAds(int adId) {
        // The DAO call takes no slot id. The count therefore reflects every row it removes, and
        // the slot id is used only for logging and timing.
        DurationTimer timer = new DurationTimer(adId, 0).restart();
        int num = AdvertDao.deleteExpiredAds();
        if (num > 0) {
            AdLogger.logWithId(adId, "Delete all ad of " + adId + " that expired,effect " + num, AdLogType.INFO);
        }
        timer.logElapsed("deleteExpireData count " + num);
    }

    /**
     * 网络请求
     *
     * @param adId 广告id
     * @return adEntity
     */
    private static AdvertEntity fetchAdFromNetwork(int adId, AdOptions adOptions) {
        final DurationTimer timer = DurationTimer.startForAd(adOptions.getAdId());

        AdStatistics.recordEvent("开屏广告-请求数据", adId);
        AdLogger.logWithId(adId, "request origin ad:" + adId, AdLogType.INFO);
        AdConfigRequest request = new AdConfigRequest(adOptions);
        AdvertEntity adEntity = null;
        try {
            ApiResponse apiResponse = request.fetchAd();

            AdLogger.logWithId(adId, adId + " ApiResponse：" + JSON.toJSONString(apiResponse), AdLogType.INFO);
            // A response that arrives but is marked unsuccessful returns null before any entity is
            // built.
            if (!apiResponse.isSuccess()) {
                AdLogger.logWithId(adId, "请求广告失败，success=false", AdLogType.INFO);
                return null;
            }

            JSONObject adJson = apiResponse.getJsonObject();

            // cacheTime，checkTime单位为秒
            long now = System.currentTimeMillis();
            // The server sends these values in seconds and they are converted to milliseconds. For
            // example, cacheTime 3600 becomes 3,600,000 ms.
            long cacheTime = adJson.getIntValue("cacheTime") * 1000L;
            long checkTime = adJson.getIntValue("checkTime") * 1000L;

            // A positive value is turned into an absolute time, such as now plus 3,600,000. A zero
            // or negative value is stored unchanged.
            if (cacheTime > 0) {
                cacheTime = now + cacheTime;
            }

            if (checkTime > 0) {
                checkTime = now + checkTime;
            }

            // 构建完成后才赋值，构建过程出错时返回null
            AdvertEntity newEntity = new AdvertEntity();
            newEntity.setSpaceId(adId);
            newEntity.setAdvertData(JSON.toJSONString(apiResponse.getJsonObject()));
            newEntity.setCheckTime(checkTime); //缓存校验时间
            newEntity.setCreateTime(now);
            newEntity.setExpiredTime(cacheTime); //服务端广告过期时间
            // The entity is published only after every field is set, so any exception during
            // building leaves the result null.
            adEntity = newEntity;
            AdLogger.logWithId(adEntity.getSpaceId(), "请求广告成功", AdLogType.INFO);

        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.logWithId(adId, "请求广告失败(发生异常):" + e, AdLogType.ERROR);
            // 统计网络情况
            AdStatistics.recordEvent("开屏广告-关闭-请求数据超时-" + (NetworkUtils.isNetworkConnected() ? "有" : "无") + "网络", adId);
        } finally {
            timer.logElapsed("network-fetch");
        }
        return adEntity;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static class FilteredAdResult extends AdLoadResult {
        // 被过滤的广告列表
        private final List<AdListItem> filteredItems;

        /**
         * The ad, its source flag and the same bitmap map object are taken from the given result.
         * The view cache and image item lists start fresh.
         */
        FilteredAdResult(AdLoadResult adResult, List<AdListItem> filteredItems) {
            super(adResult.fromNet, adResult.ad);
            this.bitmapCache = adResult.bitmapCache;
            this.filteredItems = filteredItems;
        }

        public List<AdListItem> getFilteredItems() {
            return filteredItems;
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static class AdLoadResult {

        /**
         * This flag is fixed at construction and tells the pipeline whether the ad was just
         * fetched from the network.
         */
        final boolean fromNet;
        protected Ad ad;

        /**
         * 广告图片缓存器
         */
        Map<String, Bitmap> bitmapCache = new HashMap<>();

        /**
         * 广告图片列表显示
         */
        public SparseArray<List<ImageItem>> imageItems = new SparseArray<>();

        /**
         * 广告view缓存器
         */
        SparseArray<View> viewCache = new SparseArray<>();


        public AdLoadResult(boolean fromNet, Ad ad) {
            this.fromNet = fromNet;
            this.ad = ad;
        }

        public Ad getAd() {
            return ad;
        }

        @NotNull
        public SparseArray<View> getViewCache() {
            return viewCache;
        }

        public Bitmap getBitmap(String url) {
            return bitmapCache.get(url);
        }

        public void putBitmap(String url, Bitmap bitmap) {
            bitmapCache.put(url, bitmap);
        }

        public AdManager.AdItemHandlers createHandlers(int adId, AdOptions adOptions) {
            // The wrapper pairs the ad with the handlers the ad builds for the given ad id and
            // options.
            return new AdManager.AdItemHandlers(ad, ad.createAdItemHandlers(adId, adOptions));
        }

        /**
         * All three containers are cleared and set to null. Bitmap and view accessors are
         * therefore meant for use only before release.
         */
        public void release() {

            if (bitmapCache != null) {
                bitmapCache.clear();
                bitmapCache = null;
            }
            if (viewCache != null) {
                viewCache.clear();
                viewCache = null;
            }
            if (imageItems != null) {
                imageItems.clear();
                imageItems = null;
            }
        }

    }
}
