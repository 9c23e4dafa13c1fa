/*
 * Maps in-app navigation protocols onto pages of a hosted web app, which it opens through
 * AsteroidManager. registerRoutes builds one RouteHandler per protocol, gives it a target page and
 * any renames of query keys, and hands it to ActivityRouter. When a matching URL is started, the
 * handler copies that URL's query onto the target page, renaming keys through its map, and opens
 * the result. register must run before such a URL is started, or no handler exists for it.
 */
package com.solvino.qichebaojia.lib;

import android.content.Context;
import android.net.Uri;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.webview.core.page.AsteroidManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 小行星跳转注册表。
 */
class AsteroidRouteRegistry {

    private AsteroidRouteRegistry() {
    }

    static void register() {
        registerRoutes();
    }

    /**
     * Each chain must end in register(), or the handler is dropped. A key that no putParam call
     * names passes through under its own name, so the homepage route forwards its query unchanged.
     */
    private static void registerRoutes() {
        new RouteHandler("http://pingxingzhijia.nav.example/homepage")
                .setTarget("https://pingxing.asteroid.example")
                .register();

        new RouteHandler("http://pingxingzhijia.nav.example/dealer/detail")
                .setTarget("https://pingxing.asteroid.example/dealer-detail.html")
                .putParam("dealer_id", "dealerId")
                .register();

        new RouteHandler("http://pingxingzhijia.nav.example/product/detail")
                .setTarget("https://pingxing.asteroid.example/source-detail.html")
                .putParam("product_id", "productId")
                .register();

        new RouteHandler("http://pingxingzhijia.nav.example/series/cartype/filter")
                .setTarget("https://pingxing.asteroid.example/type.html")
                .putParam("series_id", "seriesId")
                .putParam("title", "seriesName")
                .register();

        new RouteHandler("http://pingxingzhijia.nav.example/series/list/filter-by-chn-id")
                .setTarget("https://pingxing.asteroid.example/series.html")
                .putParam("series_id", "chnSeriesId")
                .putParam("title", "chnSeriesName")
                .register();

        new RouteHandler("http://pingxingzhijia.nav.example/brand/series/list")
                .setTarget("https://pingxing.asteroid.example/series.html")
                .putParam("brand_id", "brandId")
                .putParam("title", "brandName")
                .register();

        // Every key here maps to itself, which has the same effect as leaving it out of the map.
        new RouteHandler("http://pingxingzhijia.nav.example/queryprice")
                .setTarget("https://pingxing.asteroid.example/ask-price.html")
                .putParam("productId", "productId")
                .putParam("modelId", "modelId")
                .putParam("seriesId", "seriesId")
                .putParam("dealerId", "dealerId")
                .putParam("entrancePage", "entrancePage")
                .register();
    }

    private static class RouteHandler implements cn.callalin.android.core.activity.ActivityStarter.Handler {
        private String protocol;
        private String targetUrl;
        /**
         * Maps each incoming query key to the key the target page receives. putParam fills it
         * before register, and start reads it.
         */
        private Map<String, String> paramMap = new HashMap<>();

        RouteHandler(String protocol) {
            this.protocol = protocol;
        }

        RouteHandler setTarget(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        /**
         * A second call with the same param replaces the earlier mapping, as HashMap.put does.
         */
        RouteHandler putParam(String param, String asteroidParamKey) {
            paramMap.put(param, asteroidParamKey);
            return this;
        }

        /**
         * Falls back to the key itself. For example, title becomes seriesName on the cartype
         * route, while an unmapped key such as modelId stays modelId.
         */
        String mapParam(String param) {
            return paramMap.containsKey(param) ? paramMap.get(param) : param;
        }

        void register() {
            // Skips registration when either URL is empty, so start is only reachable with a
            // target set.
            if (!StringUtils.isNotEmpty(protocol) || !StringUtils.isNotEmpty(targetUrl)) {
                return;
            }
            ActivityRouter.register(protocol, this);
        }

        @Override
        public boolean start(Context context, String url) {
            boolean result;
            try {
                Uri uri = Uri.parse(url);
                Uri target = Uri.parse(targetUrl);
                // buildUpon keeps the target's own path and any query it already has, and incoming
                // parameters are appended after it.
                Uri.Builder builder = target.buildUpon();
                Set<String> paramNames = uri.getQueryParameterNames();
                if (paramNames != null) {
                    for (String paramName : paramNames) {
                        if (paramName.contains(paramName)) {
                            // Example: a started URL ending in dealer/detail?dealer_id=12 opens
                            // the dealer-detail page with dealerId=12. Names come from a Set and
                            // getQueryParameter gives the first value, so a repeated key is
                            // forwarded once, with its first value.
                            builder.appendQueryParameter(mapParam(paramName), uri.getQueryParameter(paramName));
                        }
                    }
                }
                String finalUrl = builder.toString();
                AsteroidManager.getInstance().openUrl(context, finalUrl);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        }
    }
}
