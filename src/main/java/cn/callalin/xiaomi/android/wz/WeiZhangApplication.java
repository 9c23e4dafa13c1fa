/*
 * Sets up the application process. In the main process it first runs a foreground stage on the
 * calling thread and then hands a background stage to AppRuntime.execute; secondary and other
 * processes get nothing here. The foreground stage registers protocol handlers, the map SDK and
 * the image pipeline, and it must stay on the main thread. The background stage starts the feature
 * modules and then loads data in a guarded block. The class also acts as the native bridge handler
 * and offers helpers that start activities from the application context.
 */
package cn.callalin.xiaomi.android.wz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.activity.ProtocolRouter;
import cn.callalin.android.core.config.AppRuntime;
import cn.callalin.android.core.config.CallalinApplication;
import cn.callalin.android.core.data.CityCodeMapper;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.NativeBridge;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.ThreadUtils;
import cn.callalin.android.feedback.lib.FeedbackManager;
import cn.callalin.android.push.PushManager;
import cn.callalin.android.qichetoutiao.lib.ToutiaoInitializer;
import cn.callalin.android.qichetoutiao.lib.detail.NewsDetailsActivity;
import cn.callalin.android.saturn.ActionGuard;
import cn.callalin.android.saturn.weizhang.SaturnWeiZhangInitializer;
import cn.callalin.bitauto.BitautoInitializer;
import cn.callalin.bitauto.controller.BitAutoHtml5IteractionController;
import cn.callalin.calmetec.activities.CommentListActivity;
import cn.callalin.sdk.weizhang.provider.impl.WeizhangDataDb;
import cn.callalin.xiaomi.android.wz.utils.WzUtils;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;

public class WeiZhangApplication extends CallalinApplication implements NativeBridge.OpenNativeHandler {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Below API 21 the runtime loads only the primary dex file, so the extra dex files must be
        // installed before any class in them is used; Lollipop and later load them natively.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            MultiDex.install(this);
        }
    }

    @Override
    protected void initMainProcess() {
        // The foreground stage runs first and synchronously, so the protocol handlers and the map
        // SDK are set up before the background stage is queued.
        initForeground();
        AppRuntime.execute(new Runnable() {
            @Override
            public void run() {
                initBackground();
            }
        });
    }

    /**
     * Secondary and other processes are left uninitialized by this class.
     */
    @Override
    protected void initSecondaryProcess() {
    }

    @Override
    protected void initOtherProcess() {
    }

    protected void initForeground() {
        registerProtocol();
        // initBaiduMap throws when it is called off the main thread, so this call must not be
        // moved into initBackground.
        initBaiduMap();
        SaturnWeiZhangInitializer.initForeground(this);
        Fresco.initialize(this);
        cn.callalin.android.busybox.lib.BusyboxManager.initForeground();
        FeedbackManager.getInstance().init(this);
    }

    protected void initBackground() {
        cn.callalin.android.busybox.lib.BusyboxManager.initBackground();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        ShareSDK.initSDK(this);
        AccountManager.doInit();
        cn.callalin.android.jupiter.JupiterManager.init();
        cn.callalin.bjcontroller.BjController.init();
        PushManager.getInstance().init();
        cn.callalin.drunkremind.android.common.DrunkRemindManager.init(this);
        // From here on, native bridge calls are routed to handleOpenNative.
        NativeBridge.setHandler(this);
        cn.callalin.android.user.UserManager.init();
        ActionGuard.setAppName(getResources().getString(R.string.app_name));
        ActionGuard.setDownloadUrl("http://a.app.qq.com/o/simple.jsp?pkgname=cn.callalin.xiaomi.android.wz");
        cn.callalin.calmetec.init.CalmetecInitializer.init(this);
        WzUtils.init();
        cn.callalin.calmetec.init.CalmetecLateInitializer.init();
        initCommonModule();
        BitautoInitializer.initialize();
        // An exception in this block is logged at debug level and skips every later call in it, so
        // if database init fails, none of the following loaders and initializers run. The calls
        // above the try are not guarded, and an exception there escapes initBackground.
        try {
            WeizhangDataDb.getInstance().init();
            cn.callalin.xiaomi.android.wz.data.LocalDataLoader.load();

            ToutiaoInitializer.init(getApplicationContext());
            SaturnWeiZhangInitializer.initBackground(this);
            cn.callalin.calmetec.init.CalmetecDataInitializer.init();

            cn.callalin.android.message.MessageManager.doInit();
        } catch (Exception e) {
            LogUtils.d("默认替换", e);
        }
    }

    private void initBaiduMap() {
        // Fails fast with an unchecked exception off the main thread, while an error from the SDK
        // itself is only logged and startup continues without the map.
        if (!ThreadUtils.isMainThread()) {
            throw new RuntimeException("百度地图必须再主线程初始化");
        }
        try {
            SDKInitializer.initialize(this);
        } catch (Exception e) {
            LogUtils.d("WeiZhangApplication", "SDKInitializer init error");
        }
    }

    private void registerProtocol() {
        PushManager.getInstance().setActionHandler(new PushActionHandler(this));
        // Each URL string is paired with one handler constructed around this application.
        ProtocolRouter.register("http://wz.nav.callalin.cn/traffic-controls/view", new TrafficControlsProtocolHandler(this));
        ProtocolRouter.register("http://wz.nav.callalin.cn/insurance/view", new InsuranceProtocolHandler(this));
        ProtocolRouter.register("http://wz.nav.callalin.cn/oil/view", new OilPriceRouteHandler(this));
        ProtocolRouter.register("http://wz.nav.callalin.cn/air-quality/view", new ColorCollector(this));
        ProtocolRouter.register("http://wz.nav.callalin.cn/weather/view", new WeatherProtocolHandler(this));
        ProtocolRouter.register("http://wz.nav.callalin.cn/risk-areas/view", new ChoiceCollector(this));
        ProtocolRouter.register("http://wz.nav.callalin.cn/carcorder/view", new CarcorderProtocolHandler(this));
        ProtocolRouter.register("http://wz.nav.callalin.cn/ranks/view", new RanksProtocolHandler(this));
        ProtocolRouter.register("http://wz.nav.example/violation-handle/list/view", new ViolationHandleProtocolHandler(this));
        ProtocolRouter.register("http://wz.nav.callalin.cn/avoid/stick/view", new AvoidStickProtocolHandler(this));
        ProtocolRouter.register("http://wz.nav.callalin.cn/home/view", new HomeProtocolHandler(this));
        ProtocolRouter.register("http://wz.nav.callalin.cn/car/edit/view", new CarEditProtocolHandler(this));
        cn.callalin.android.comment.CommentManager.getInstance().setActionHandler(new CommentActionHandler(this));
    }

    final boolean openCommentList(String inputParam, String schoolName, String cId) {
        // Opens the list only for one of three fixed tokens; any other input, including null,
        // gives false and starts nothing, since equals is called on the literals.
        boolean needOpen = "9f23a02b0f5f4e99be426d3c4742a2f2".equals(inputParam)
                || "a047c129513a418389f04c8c67d79106".equals(inputParam)
                || "b50f7ffd9965458fa0fa404e9f7df69a".equals(inputParam);
        if (needOpen) {
            Intent intent = new Intent(getApplicationContext(), CommentListActivity.class);
            // cId must parse as a decimal long, so "42" gives 42L. A non-numeric cId throws
            // NumberFormatException before any activity starts, and this can happen only when the
            // token matched.
            intent.putExtra("index", Long.parseLong(cId));
            intent.putExtra("topic", schoolName);
            intent.putExtra("token", inputParam);
            // Starting an activity from the application context rather than from an Activity
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        return needOpen;
    }

    final void startActionIntent(String action, String protocol) {
        Intent intent = new Intent(action);
        // A null protocol is sent as an empty string, so the receiver always finds the extra.
        intent.putExtra("protocol", protocol == null ? "" : protocol);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 初始化公共组件
     */
    private void initCommonModule() {
        cn.callalin.android.common.module.CommonModule.init();
    }

    /**
     * 获取当前城市
     */
    @Override
    public String getCurrentCityCode() {
        // Returns the configured city code after passing it through CityCodeMapper, so callers get
        // the mapped form rather than the raw configuration value.
        return CityCodeMapper.map(cn.callalin.xiaomi.android.wz.config.CityConfig.getCityCode());
    }

    @Override
    public void handleOpenNative(String key, JSONObject protocol, JSONObject baseParams) {
        // Without a current activity the request is dropped silently, whatever the key.
        Activity activity = AppRuntime.getCurrentActivity();

        if (activity != null) {
            // 处理汽车头条跳转需求
            if ("openToutiao".equals(key)) {
                // optString returns an empty string when articleId is absent, and the emptiness
                // check then rejects it; a non-numeric id still opens the detail page, with id 0
                // from parseArticleId.
                String articleId = protocol.optString("articleId");
                if (StringUtils.isNotEmpty(articleId)) {
                    Intent intentDetail = new Intent(activity, NewsDetailsActivity.class);
                    intentDetail.putExtra("qc_extra_article_id", parseArticleId(articleId));
                    activity.startActivity(intentDetail);
                }
            } else if (BitAutoHtml5IteractionController.theKeyIsBelongBitauto(key)) {
                // Each key accepted by theKeyIsBelongBitauto gets a new controller built on the
                // application context, so no controller state carries over between calls; keys
                // matching neither branch are ignored.
                BitAutoHtml5IteractionController controller = new BitAutoHtml5IteractionController(getApplicationContext());
                controller.onHandleOpenNative(key, protocol, baseParams);
            }
        }
    }

    public Long parseArticleId(String str) {
        // Falls back to 0 on any parse failure, including null or "12a", while "123" yields 123;
        // the primitive is boxed into the Long result, which is therefore never null.
        long articleId = 0L;
        try {
            articleId = Long.parseLong(str);
        } catch (Exception e) {
            LogUtils.d("默认替换", e);
        }
        return articleId;
    }
}
