/*
 * Runs the library's one-time startup in two phases. init, on the foreground path, registers
 * navigation routes, the cloud-sync receiver, two web hosts and a JavaScript bridge, and starts
 * the dependent modules. initBackground starts the news module's background work and uploads
 * device info. Each phase is synchronized and guarded by its own flag, so repeated or concurrent
 * calls do the work once; destroy only unregisters the sync receiver.
 */
package com.solvino.qichebaojia.lib;

import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.PhoneInfoUtils;
import cn.callalin.android.core.webview.core.JsBridge;
import cn.callalin.android.core.webview.core.JsBridgeManager;
import cn.callalin.android.core.webview.core.page.AsteroidManager;
import cn.callalin.android.framework.video.lib.api.VideoInitializer;
import cn.callalin.android.jifen.lib.JifenManager;
import cn.callalin.android.jifen.lib.Mall;
import cn.callalin.android.qichetoutiao.lib.ToutiaoInitializer;

import com.alibaba.fastjson.JSONObject;
import com.solvino.qichebaojia.lib.app.dna.DnaInitializer;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;
import com.solvino.qichebaojia.lib.utils.SyncCloudReceiverManager;

import java.util.Arrays;
import java.util.Map;

import bootstrap.LibBootstrap;
import mall.MallConfig;
import route.RouteRegistry;
import startup.StartupInitializer;

/**
 * Maiche初始化程序
 * <p>
 * 执行初始化操作
 */
public class LibInitializer {
    /**
     * Set before the work begins, so a call that fails partway is not retried by a later call.
     */
    private static boolean initializedForeground = false;
    private static boolean initializedBackground = false;

    public static synchronized void init() {
        if (!initializedForeground) {
            initializedForeground = true;
            RouteRegistry.register();
            AsteroidRouteRegistry.register();
            SyncCloudReceiverManager.register(CallalinConfig.getContext());
            StartupInitializer.init(CallalinConfig.getContext());
            ToutiaoInitializer.initForeground(CallalinConfig.getContext());
            MallConfig.setMall(Mall.MONEY);
            JifenManager.getInstance().setCodes(Arrays.asList("fx3pzx", "cy3czxpl", "sczx", "dzpd",
                    "dyzt", "yd3pzx", "txscht", "sssr", "htbjj", "htbtzt",
                    "wdbjj"));
            LibBootstrap.start();
            new DnaInitializer().init();
            VideoInitializer.initForeground();
            // The second host is the one that AsteroidRouteRegistry's targets point to.
            AsteroidManager.getInstance().registerHost(15L, "rzzl.asteroid.example");
            AsteroidManager.getInstance().registerHost(19L, "pingxing.asteroid.example");

            registerJsBridge();
        }
    }

    private static void registerJsBridge() {
        JsBridge bridge = new JsBridge("mcbd-global.luban.example");
        // Handles navigate calls from pages on the bridge's domain. A key missing from the map
        // arrives as null and is passed on as is, and the handler always returns an empty string.
        bridge.addHandler("/charge/navigate", new JsBridge.Handler() {
            @Override
            public String call(Map<String, String> map) {
                String latitude = map.get("latitude");
                String longitude = map.get("longitude");
                String address = map.get("address");
                // Uses the activity that is current at the time of the call, not one captured at
                // registration.
                PriceFormatter.openNavigation(CallalinConfig.getCurrentActivity(), latitude, longitude, address);
                return "";
            }
        });
        JsBridgeManager.getInstance().add(bridge);
    }

    public static synchronized void initBackground() {
        if (!initializedBackground) {
            initializedBackground = true;
            ToutiaoInitializer.initBackground(CallalinConfig.getContext());
            try {
                // An anonymous BaseApi subclass that makes this one encrypted POST with a fixed
                // host and sign key.
                new BaseApi() {
                    @Override
                    protected String getApiHost() {
                        return "http://tpc-info.example";
                    }

                    @Override
                    protected String getSignKey() {
                        return "YOUR_SIGN_KEY";
                    }

                    void uploadPhoneInfo() throws InternalException, ApiException, HttpException {
                        // fastjson serializes the phone info without pretty formatting before it
                        // is posted.
                        httpPostEncrypted("/api/open/info.htm", JSONObject.toJSONString(PhoneInfoUtils.getPhoneInfo(), false));
                    }
                }.uploadPhoneInfo();
            } catch (Exception e) {
                // Upload failures are only logged. The background flag stays set, so the upload is
                // not tried again.
                LogUtils.d("Exception", e);
            }
        }
    }

    /**
     * The flags are not reset here, so an init call after destroy does not register the receiver
     * again.
     */
    public static synchronized void destroy() {
        SyncCloudReceiverManager.unregister(CallalinConfig.getContext());
    }
}
