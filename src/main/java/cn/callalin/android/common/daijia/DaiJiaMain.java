/*
 * An activity that shows a location-dependent web page in an embedded WebView. onCreate wires the
 * toolbar buttons and starts loading through locate(). loadWithLocation checks the network and
 * location providers and fetches a position. It then either loads a URL carrying longitude and
 * latitude, or shows a bundled prompt page with a message. When the user is sent to system
 * settings, the needsReload flag or the request code 1 makes onResume or onActivityResult retry.
 * showStatus and showPrompt post to the UI thread, so background code can call them.
 */
package cn.callalin.android.common.daijia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import cn.callalin.android.common.config.LocationHelper;
import cn.callalin.android.common.util.NetUtils;

import java.util.Timer;

public class DaiJiaMain extends Activity {

    WebView webView;
    ProgressDialog progressDialog;

    /**
     * Cleared once a position has been obtained and the page URL built.
     */
    boolean firstLoad = true;
    boolean pending;
    boolean needsReload;

    /**
     * Non-null only while onResume is waiting for connectivity; loadWithLocation unregisters it
     * and clears it.
     */
    ConnectivityReceiver connectivityReceiver;

    /**
     * Last position obtained, used to build the page URL.
     */
    double latitude, longitude;

    /**
     * Called from onCreate, onActivityResult and onResume; each call starts a new LoadThread.
     */
    final void locate() {
        new LoadThread(this).start();
    }

    /**
     * 根据浏览历史更新后退、前进按钮，并按参数启用或禁用刷新按钮
     */
    static void updateButtons(DaiJiaMain main, boolean refreshEnabled) {
        // Back and forward follow the WebView history. A disabled button gets the disabled
        // drawable and is made unclickable, so it ignores taps.
        Button backButton = (Button) main.findViewById(DaiJiaIds.btn_back);
        if (main.webView.canGoBack()) {
            backButton.setBackgroundResource(DaiJiaDrawables.back_enabled);
            backButton.setClickable(true);
        } else {
            backButton.setBackgroundResource(DaiJiaDrawables.back_disabled);
            backButton.setClickable(false);
        }
        Button forwardButton = (Button) main.findViewById(DaiJiaIds.btn_forward);
        if (main.webView.canGoForward()) {
            forwardButton.setBackgroundResource(DaiJiaDrawables.forward_enabled);
            forwardButton.setClickable(true);
        } else {
            forwardButton.setBackgroundResource(DaiJiaDrawables.forward_disabled);
            forwardButton.setClickable(false);
        }
        // Unlike back and forward, the refresh state comes from the caller.
        Button refreshButton = (Button) main.findViewById(DaiJiaIds.btn_refresh);
        if (refreshEnabled) {
            refreshButton.setBackgroundResource(DaiJiaDrawables.refresh_enabled);
            refreshButton.setClickable(true);
        } else {
            refreshButton.setBackgroundResource(DaiJiaDrawables.refresh_disabled);
            refreshButton.setClickable(false);
        }
    }

    /**
     * Posts to the UI thread so a background thread can update the status.
     */
    final void showStatus(String message) {
        runOnUiThread(new ShowStatusRunnable(this, message));
    }

    /**
     * Skipped once the activity is finishing, so nothing is loaded after the user has left.
     */
    final void showPrompt(String url, String message) {
        if (!isFinishing()) {
            runOnUiThread(new LoadUrlRunnable(this, url, message));
        }
    }

    /**
     * 检查网络与定位服务，取得位置后载入页面
     */
    static void loadWithLocation(DaiJiaMain main) {
        // Removes the receiver that onResume registered, and nulls the field, so a retry triggered
        // by the receiver leaves nothing registered and cannot unregister twice.
        if (main.connectivityReceiver != null) {
            main.unregisterReceiver(main.connectivityReceiver);
            main.connectivityReceiver = null;
        }
        // With no network, agreeing opens system settings and sets needsReload so onResume retries
        // on return; declining shows the bundled prompt page with a failure message.
        if (!NetUtils.isNetworkAvailable()) {
            if (NetUtils.confirm(main, "提示", "您当前未开通网络服务，是否进行开通？")) {
                main.startActivity(new Intent("android.settings.SETTINGS"));
                main.needsReload = true;
                main.progressDialog.dismiss();
            } else {
                main.progressDialog.dismiss();
                main.showPrompt("file:///android_asset/daijia/prompt.html", "网络连接失败！");
            }
        } else if (NetUtils.isProviderEnabled("gps") || NetUtils.isProviderEnabled("network")) {
            main.showStatus("正在获取位置信息...");
            // A null result, for example when no fix arrives, shows the prompt page instead of the
            // service page.
            Location location = LocationHelper.getLocation(30000L);
            if (location == null) {
                main.showPrompt("file:///android_asset/daijia/prompt.html", "无法获得GPS数据！");
            } else {
                main.showStatus("页面加载中，请稍候...");
                main.firstLoad = false;
                main.longitude = location.getLongitude();
                main.latitude = location.getLatitude();
                // For longitude 116.4 and latitude 39.9, the query starts
                // "?longitude=116.4&latitude=39.9". appendUrlParams then appends further
                // parameters.
                StringBuilder builder = new StringBuilder("http://api.example/daijia.aspx");
                builder.append("?longitude=").append(main.longitude).append("&latitude=").append(main.latitude);
                NetUtils.appendUrlParams(builder, false);
                main.showPrompt(builder.toString(), null);
            }
        } else if (!main.isFinishing()) {
            if (main.progressDialog.isShowing()) {
                main.progressDialog.dismiss();
            }
            if (NetUtils.confirm(main, "提示", "您当前未开通GPS功能，是否进行开通？")) {
                main.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 1);
            } else {
                main.showPrompt("file:///android_asset/daijia/prompt.html", null);
            }
        }
    }

    /**
     * Lets other classes request a reload; onResume consumes the flag.
     */
    static void setNeedsReload(DaiJiaMain main) {
        main.needsReload = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result from the location settings screen triggers a retry, since resultCode is not
        // checked.
        if (requestCode == 1) {
            showStatus("加载中，请稍候...");
            locate();
        }
    }

    /**
     * 当Activity第一次创建时调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(DaiJiaLayouts.daijia_main);

        // Back cancels the dialog and CancelListener handles it, but a touch outside does not.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new CancelListener(this));

        findViewById(DaiJiaIds.daijia_top_back).setOnClickListener(new TopBackClickListener(this));

        // 内置浏览器
        webView = (WebView) findViewById(DaiJiaIds.webview);
        WebSettings settings = webView.getSettings();
        // 启用JS
        settings.setJavaScriptEnabled(true);
        // 垂直滚动条覆盖在内容之上
        webView.setVerticalScrollbarOverlay(true);
        // On API 17 and later, only methods annotated with @JavascriptInterface are exposed to
        // page script.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, "fuck");
        }
        webView.setWebViewClient(new DaiJiaWebViewClient(this));
        webView.setWebChromeClient(new DaiJiaWebChromeClient(this));

        findViewById(DaiJiaIds.btn_home).setOnClickListener(new HomeClickListener(this));

        // 前进按钮
        findViewById(DaiJiaIds.btn_forward).setOnClickListener(new ForwardClickListener(this));

        // 后退按钮
        findViewById(DaiJiaIds.btn_back).setOnClickListener(new BackClickListener(this));

        // 刷新按钮
        findViewById(DaiJiaIds.btn_refresh).setOnClickListener(new RefreshClickListener(this));

        findViewById(DaiJiaIds.btn_exit).setOnClickListener(new ExitClickListener(this));

        // The first load starts directly from onCreate.
        locate();
    }

    /**
     * 当Activity再一次可以获取焦点时调用，不论是创建过程还是从别的Activity回归时
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before retrying, so a later resume does not retry again.
        if (needsReload) {
            showStatus("正在连接网络，请稍候...");
            needsReload = false;

            // If the network is already back, loading starts at once. Otherwise a connectivity
            // receiver is registered and ConnectTimeoutTask is scheduled for 30 * 1000 = 30000 ms
            // later.
            if (NetUtils.isNetworkAvailable()) {
                locate();
            } else {
                connectivityReceiver = new ConnectivityReceiver(this);

                // 注册BroadcastReceiver，用来处理网络状态变更事件
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                registerReceiver(connectivityReceiver, filter);

                /*
                 * 30秒后执行超时检查
                 */
                new Timer().schedule(new ConnectTimeoutTask(this), 30 * 1000);
            }
        }
    }
}
