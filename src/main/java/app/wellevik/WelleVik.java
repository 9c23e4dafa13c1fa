/*
 * Connects web pages to the native ad SDK through a JS bridge: pages call named handlers to load
 * ad data for a space, report views, clicks and plays, open a popup ad, post events or open a
 * debug panel. Loaded ads are cached by space id and tagged with the calling web view's tag, so
 * later report calls can find the matching AdItem and build an AdItemHandler for it. A lifecycle
 * listener tracks which tagged web views are open and drops their cached ads when they close.
 * Image URLs in the returned JSON are rewritten to a local host, and an interceptor serves that
 * host from the image cache. The constructor registers with the shared managers, but the handlers
 * exist only after init.
 */
package app.wellevik;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.util.SparseArray;
import android.webkit.WebResourceResponse;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.UrlCodec;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.core.webview.client.InterceptorRegistry;
import cn.callalin.android.core.webview.core.JsBridge;
import cn.callalin.android.core.webview.core.JsBridgeManager;
import cn.callalin.android.core.webview.core.WebViewLifecycleListener;
import cn.callalin.android.core.webview.core.WebViewLifecycleManager;
import cn.callalin.android.core.webview.core.page.AsteroidManager;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.RedDotInfo;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemContent;
import cn.callalin.android.sdk.advert.bean.AdItemImages;
import cn.callalin.android.sdk.advert.bean.RedDot;
import cn.callalin.android.sdk.advert.priv.data.AdViewManager;

import app.advert.model.AdData;
import app.ad.inspect.TouchRecord;
import advert.tracking.StringParser;
import advert.support.AdStatistics;
import advert.support.ImageLoader;
import ad.debug.DebugSettings;
import ad.debug.AdLogger;
import ad.debug.AdDebugPanel;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WelleVik {
    /**
     * Maps a space id to the ads loaded for it, one AdData per load, each keyed by the web view
     * tag that asked; a space with no entries left is removed by releaseAds.
     */
    private SparseArray<List<AdData>> adCache = new SparseArray<>();
    private final JsBridge jsBridge = new JsBridge("smart.luban.callalin.cn");
    private static final String imageHost = "image.smart.luban.callalin.cn";
    /**
     * Tags of the web views now open, in open order; loadAdDataJson caches nothing for a tag that
     * is not here.
     */
    private final List<String> webViewTags = new ArrayList<>();
    /**
     * Keeps webViewTags in step with page lifecycle; closing a page also drops every cached ad of
     * that tag, because adId 0 takes the drop-all branch of releaseAds.
     */
    private WebViewLifecycleListener webViewListener = new WebViewLifecycleListener() {
        @Override
        public void onWebViewOpened(String pageTag) {
            webViewTags.add(pageTag);
        }

        @Override
        public void onWebViewClosed(String pageTag) {
            webViewTags.remove(pageTag);
            releaseAds(pageTag, 0);
        }
    };

    /**
     * Serves requests to imageHost, which come from URLs built by toLocalImageUrl, by reading the
     * original address from the url query parameter.
     */
    private InterceptorRegistry.Interceptor imageInterceptor = new InterceptorRegistry.Interceptor() {
        @Override
        public WebResourceResponse intercept(String url) {
            WebResourceResponse response = null;
            try {
                Uri uri = Uri.parse(url);
                String imageUrl = uri.getQueryParameter("url");
                File file = ImageLoader.getCacheFile(imageUrl);
                // A response is built only when the cache file exists and a bitmap is available
                // for it; otherwise, or on any exception, null is returned.
                if (file != null && file.exists()) {
                    Bitmap bitmap = ImageLoader.getCachedBitmap(imageUrl);
                    if (bitmap != null) {
                        // The MIME type comes from the bitmap: with an alpha channel it is sent as
                        // PNG, without one as JPEG.
                        String mimeType = bitmap.hasAlpha() ? "image/png" : "image/jpeg";
                        // The body streams the cache file itself, not the decoded bitmap.
                        response = new WebResourceResponse(mimeType, "UTF-8", new FileInputStream(file));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    };

    /**
     * Created once by WelleVikManager. Registration with the shared managers happens here, but
     * no JS handler exists until init runs.
     */
    WelleVik() {
        // The values passed to AsteroidManager are given as they stand.
        AsteroidManager.getInstance().register(18L, "youjiangshijia.asteroid.callalin.cn");
        JsBridgeManager.getInstance().register(jsBridge);
        WebViewLifecycleManager.getInstance().addListener(webViewListener);
        InterceptorRegistry.getInstance().register(imageHost, imageInterceptor);
    }

    /**
     * Every handler below is registered with jsBridge here, so pages get no answer from these
     * names before this runs.
     */
    public void init() {
        registerLoadAdDataHandler();
        registerClickHandler();
        registerViewHandler();
        registerPlayHandler();
        registerLoadPopHandler();
        registerPostEventHandler();
        registerDebugHandler();
    }

    private void registerPlayHandler() {
        jsBridge.registerHandler("firePlay", new JsBridge.Callback() {
            @Override
            public String call(Map<String, String> params) {
                // Each handler parses its numbers through parseIntOr, so a missing or unparseable
                // spaceId or itemId becomes 0, which matches no cached space or item.
                int spaceId = StringParser.INSTANCE.parseIntOr(params.get("spaceId"), 0);
                int itemId = StringParser.INSTANCE.parseIntOr(params.get("itemId"), 0);
                // The web view tag parameter picks which page's cached ads are searched, so two
                // pages showing the same space do not share handlers.
                String webTag = params.get("___key_web_view_tag");
                AdItemHandler handler = findAdItemHandler(webTag, spaceId, itemId);
                if (handler != null) {
                    handler.firePlayStatistic();
                }
                // The reply is null in every case, whether or not the item was found.
                return null;
            }
        });
    }

    private void registerDebugHandler() {
        jsBridge.registerHandler("openDebug", new JsBridge.Callback() {
            @Override
            public String call(Map<String, String> params) {
                int spaceId = StringParser.INSTANCE.parseIntOr(params.get("spaceId"), 0);
                int itemId = StringParser.INSTANCE.parseIntOr(params.get("itemId"), 0);
                String webTag = params.get("___key_web_view_tag");
                final AdItemHandler handler = findAdItemHandler(webTag, spaceId, itemId);
                if (handler != null) {
                    // The dialog is shown through MainThreadUtils.post, so the handler returns at
                    // once and the panel appears later.
                    MainThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            new AdDebugPanel(handler.getAdOptions(), handler.getOriginAd(), handler.getAdItem()).showDebugDialog(null);
                        }
                    });
                }
                return null;
            }
        });
    }

    private void registerClickHandler() {
        jsBridge.registerHandler("fireClick", new JsBridge.Callback() {
            @Override
            public String call(Map<String, String> params) {
                int spaceId = StringParser.INSTANCE.parseIntOr(params.get("spaceId"), 0);
                int itemId = StringParser.INSTANCE.parseIntOr(params.get("itemId"), 0);
                // A single touch point is reported, so the same clickX and clickY fill both the
                // down and up and both the global and local coordinates.
                int clickX = StringParser.INSTANCE.parseIntOr(params.get("clickX"), 0);
                int clickY = StringParser.INSTANCE.parseIntOr(params.get("clickY"), 0);
                int width = StringParser.INSTANCE.parseIntOr(params.get("width"), 0);
                int height = StringParser.INSTANCE.parseIntOr(params.get("height"), 0);
                String webTag = params.get("___key_web_view_tag");
                AdItemHandler handler = findAdItemHandler(webTag, spaceId, itemId);
                if (handler != null) {
                    TouchRecord record = new TouchRecord();
                    record.setGlobalDownX(clickX);
                    record.setGlobalDownY(clickY);
                    record.setGlobalUpX(clickX);
                    record.setGlobalUpY(clickY);
                    record.setLocalDownX(clickX);
                    record.setLocalDownY(clickY);
                    record.setLocalUpX(clickX);
                    record.setLocalUpY(clickY);
                    record.setViewWidth(width);
                    record.setViewHeight(height);
                    record.setUserClick(true);
                    // The click location is recorded on the ad before the click statistic is
                    // fired.
                    AdViewManager.instance.fillClickLocation(handler.getOriginAd(),handler.getAdItem(),handler.getAdOptions(),record);
                    handler.fireClickStatistic();
                }
                return null;
            }
        });
    }

    private void registerViewHandler() {
        jsBridge.registerHandler("fireView", new JsBridge.Callback() {
            @Override
            public String call(Map<String, String> params) {
                int spaceId = StringParser.INSTANCE.parseIntOr(params.get("spaceId"), 0);
                int itemId = StringParser.INSTANCE.parseIntOr(params.get("itemId"), 0);
                String webTag = params.get("___key_web_view_tag");
                AdItemHandler handler = findAdItemHandler(webTag, spaceId, itemId);
                if (handler != null) {
                    handler.fireViewStatistic();
                }
                return null;
            }
        });
    }

    private void registerLoadAdDataHandler() {
        jsBridge.registerHandler("loadAdData", new JsBridge.Callback() {
            @Override
            public String call(Map<String, String> params) {
                int spaceId = StringParser.INSTANCE.parseIntOr(params.get("spaceId"), 0);
                String webTag = params.get("___key_web_view_tag");
                // Returns the JSON text straight to the page; it is the success envelope from
                // buildResponse, with the ad data only when loading worked.
                String json = loadAdDataJson(webTag, spaceId);
                AdLogger.log("json=" + json);
                return json;
            }
        });
    }

    private void registerLoadPopHandler() {
        jsBridge.registerHandler("loadPop", new JsBridge.Callback() {
            @Override
            public String call(Map<String, String> params) {
                int spaceId = StringParser.INSTANCE.parseIntOr(params.get("spaceId"), 0);
                Activity activity = CallalinConfig.getCurrentActivity();
                // Nothing is shown when there is no current activity or it is finishing; the page
                // gets null either way.
                if (activity != null && !activity.isFinishing()) {
                    AdOptions options = new AdOptions.Builder(spaceId)
                            .style(AdOptions.Style.DIALOG)
                            .build();
                    AdManager.getInstance().createAdViewForActivity(activity, options, null);
                }
                return null;
            }
        });
    }

    private void registerPostEventHandler() {
        jsBridge.registerHandler("postEvent", new JsBridge.Callback() {
            @Override
            public String call(Map<String, String> params) {
                int spaceId = StringParser.INSTANCE.parseIntOr(params.get("spaceId"), 0);
                String event = params.get("event");
                AdStatistics.postEvent(spaceId, event);
                return null;
            }
        });
    }

    /**
     * Looks up the ad cached for this tag under spaceId and wraps the item whose advert id equals
     * itemId in a new AdItemHandler; returns null when the space, the tag or the item is not
     * found.
     */
    private AdItemHandler findAdItemHandler(String webViewTag, int spaceId, int itemId) {
        List<AdData> list = adCache.get(spaceId);
        if (list != null) {
            AdData adData = null;
            // Only the first AdData with this tag is searched, even if the same tag loaded the
            // space more than once.
            for (AdData data : list) {
                if (data.getKey().equals(webViewTag)) {
                    adData = data;
                    break;
                }
            }
            if (adData == null) {
                return null;
            }
            List<AdItem> adItems = adData.getAd().getList();
            if (CollectionUtils.isEmpty(adItems)) {
                return null;
            }
            for (AdItem item : adItems) {
                if (item.getAdvertId() == itemId) {
                    return new AdItemHandler(0, adData.getAd(), item, adData.getAdOptions());
                }
            }
        }
        return null;
    }


    private String loadAdDataJson(String webViewKey, int spaceId) {
        releaseAds(webViewKey, spaceId);
        // Starts as the empty success envelope, so a spaceId of 0 or less, a failed prefetch, a
        // closed page or an exception before the ad is built all return it.
        String json = buildResponse(null);
        if (spaceId > 0) {
            try {
                AdOptions options = new AdOptions.Builder(spaceId).build();
                AdManager.AdItemHandlers handlers = AdManager.getInstance().prefetchAd(options);
                if (handlers != null &&
                        handlers.getAd() != null &&
                        !CollectionUtils.isEmpty(handlers.getHandlers())) {
                    // The page may have closed while the prefetch ran; caching then would leave an
                    // entry that no close event would ever clear.
                    if (!webViewTags.contains(webViewKey)) {
                        AdLogger.log("loadDataForH5 fail,not cache,web view had closed!!!!!!!");
                    } else {
                        List<AdData> list = adCache.get(spaceId);
                        if (list == null) {
                            list = new ArrayList<>();
                            adCache.put(spaceId, list);
                        }
                        // The AdData keeps the ad from the prefetch, while the JSON below is built
                        // from a separate Ad filled from its cache JSON.
                        list.add(new AdData(webViewKey, handlers.getAd(), options));
                        if (CollectionUtils.isNotEmpty(handlers.getHandlers())) {
                            Ad ad = new Ad().fill(handlers.getAd().getCacheJsonObject());
                            // The list copied from the cache JSON is emptied so it holds only the
                            // items from the handlers, in handler order.
                            ad.getList().clear();
                            //fill ad item
                            for (AdItemHandler handler : handlers.getHandlers()) {
                                AdItem item = handler.getAdItem().cloneInstance();
                                ad.getList().add(item);
                                item.clearExtraMap();
                                // 更新红点状态
                                RedDot redDot = item.getRedDot();
                                RedDotInfo info = handler.getRedDotInfo();
                                if (redDot != null && info != null) {
                                    // The red dot flag sent to the page comes from the handler's
                                    // RedDotInfo, and is set only when both the item's RedDot and
                                    // that info exist.
                                    redDot.setShouldShow(info.shouldShow());
                                }
                                item.clearExtraMap();
                                item.setExportMode(true);

                                //replace image url to local url,if cache existed
                                AdItemContent content = item.getContent();
                                if (content != null) {
                                    String icon = content.getIcon();
                                    if (StringUtils.isNotEmpty(icon)) {
                                        icon = toLocalImageUrl(icon);
                                        content.setIcon(icon);
                                    }
                                    String image = content.getImage();
                                    if (StringUtils.isNotEmpty(image)) {
                                        image = toLocalImageUrl(image);
                                        content.setImage(image);
                                    }
                                    List<AdItemImages> images = content.getImages();
                                    if (CollectionUtils.isNotEmpty(images)) {
                                        for (AdItemImages img : images) {
                                            String url = img.getImage();
                                            if (StringUtils.isNotEmpty(url)) {
                                                img.setImage(toLocalImageUrl(url));
                                            }
                                        }
                                    }
                                }
                            }
                            // Only reached once every item is filled; an exception in the loop
                            // leaves json as the empty envelope.
                            json = buildResponse(ad);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // The error message is also added to the debug log for this space, with 0 as the
                // second value.
                DebugSettings.getInstance().addLog(spaceId, 0L, e.getMessage());
            }
        }
        return json;
    }

    @NonNull
    private String buildResponse(Object ad) {
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("success", true);
            map.put("errorCode", 0);
            map.put("message", null);
            map.put("data", ad);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return JSON.toJSONString(map);
    }

    /**
     * Rewrites the URL only if its image is already in the local cache; otherwise the page gets
     * the original URL.
     */
    private String toLocalImageUrl(String imgUrl) throws Exception {
        File file = ImageLoader.getCacheFile(imgUrl);
        if (file != null && file.exists()) {
            imgUrl = "http://" + imageHost + "?url=" + UrlCodec.encode(imgUrl, "UTF-8");
        }
        return imgUrl;
    }

    // With adId > 0 only the matching ad of the tag is dropped, otherwise every ad of the tag.
    private void releaseAds(String webTag, long adId) {
        // Walks every space in the cache, removing matching entries from each list.
        for (int index = 0; index < adCache.size(); index++) {
            int key = adCache.keyAt(index);
            List<AdData> lst = adCache.get(key);
            if (CollectionUtils.isEmpty(lst)) {
                continue;
            }
            for (Iterator<AdData> iter = lst.iterator(); iter.hasNext(); ) {
                AdData adData = iter.next();
                if (adData.getKey().equals(webTag)) {
                    Ad adEntity = adData.getAd();
                    if (adId > 0) {
                        if (adEntity != null && adId == adEntity.getId()) {//匹配到了广告
                            iter.remove();
                        }
                    } else {
                        iter.remove();
                    }
                }
            }
            // A space whose list is now empty is removed; index is stepped back because
            // SparseArray moves the later keys down, e.g. with keys [3, 7] emptying 3 sets index
            // to -1, and the loop's ++ then visits 7 at index 0.
            if (lst.size() == 0) {
                adCache.remove(key);
                index--;
            }
        }
    }
}
