package cn.callalin.android.core.webview.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.config.ConfigManager;
import cn.callalin.android.core.utils.AppUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.NativeBridge;
import cn.callalin.android.core.webview.client.InterceptorRegistry;
import cn.callalin.android.core.webview.core.page.AsteroidManager;

/**
 * The product's WebView: hands page events to its controller, answers calls to the registered
 * {@link JsBridge}s (window.CallalinBridge.call(url), or links to a bridge host), lets pages ask
 * for native screens (window.CallalinBridge.openNative), serves intercepted hosts and reports
 * its page opening and closing under a tag. Bridge calls and openNative are answered only while
 * the page shown is on one of the product's own hosts ({@link ConfigManager#isOwnUrl}) or of its
 * asteroid pages ({@link AsteroidManager}).
 */
public class CallalinWebView extends WebView {

    private static final String TAG = "CallalinWebView";
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final String pageTag = "web-" + COUNTER.incrementAndGet();
    private WebViewOwner controller;
    private boolean opened;
    /** URL of the page last started; the bridge reads it off the main thread. */
    private volatile String pageUrl;

    public CallalinWebView(Context context) {
        super(context);
        init();
    }

    public CallalinWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CallalinWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(new BridgeInterface(), "CallalinBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (JsBridgeManager.getInstance().handles(url)) {
                    if (isOwnPage()) {
                        JsBridgeManager.getInstance().call(url, pageTag);
                    }
                    return true;
                }
                return controller != null && controller.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = InterceptorRegistry.getInstance().intercept(url);
                return response != null ? response : super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
                if (controller != null) {
                    controller.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (controller != null) {
                    controller.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (controller == null || !controller.onReceivedError(view, errorCode, description, failingUrl)) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (controller != null) {
                    controller.onReceivedSslError(view, handler, error);
                } else {
                    handler.cancel();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (controller != null) {
                    controller.onReceivedTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (controller != null) {
                    controller.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                return controller != null && controller.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
    }

    public void setWebViewController(WebViewOwner controller) {
        this.controller = controller;
    }

    /** Tag of this page in bridge calls and lifecycle events. */
    public String getPageTag() {
        return pageTag;
    }

    /** True when the page shown is on one of the product's own hosts or its asteroids' hosts. */
    private boolean isOwnPage() {
        return ConfigManager.getInstance().isOwnUrl(pageUrl) || AsteroidManager.getInstance().isAsteroidUrl(pageUrl);
    }

    /** Loads the URL with the app's parameters (_appName, _version, _platform) added. */
    public void loadUrlWithCallalinParams(String url) {
        if (url == null) {
            return;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Context context = CallalinConfig.getContext();
        if (context != null) {
            builder.appendQueryParameter("_appName", context.getPackageName());
            String version = AppUtils.getVersionName();
            if (version != null) {
                builder.appendQueryParameter("_version", version);
            }
        }
        builder.appendQueryParameter("_platform", "android");
        loadUrl(builder.build().toString());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!opened) {
            opened = true;
            WebViewLifecycleManager.getInstance().notifyOpened(pageTag);
        }
    }

    @Override
    public void destroy() {
        if (opened) {
            opened = false;
            WebViewLifecycleManager.getInstance().notifyClosed(pageTag);
        }
        super.destroy();
    }

    /** What the page reaches as window.CallalinBridge. */
    private class BridgeInterface {

        @JavascriptInterface
        public String call(String url) {
            return isOwnPage() ? JsBridgeManager.getInstance().call(url, pageTag) : null;
        }

        @JavascriptInterface
        public boolean openNative(String key, String protocolJson, String baseParamsJson) {
            if (!isOwnPage()) {
                return false;
            }
            try {
                JSONObject protocol = protocolJson == null ? null : new JSONObject(protocolJson);
                JSONObject base = baseParamsJson == null ? null : new JSONObject(baseParamsJson);
                return NativeBridge.openNative(key, protocol, base);
            } catch (Exception e) {
                LogUtils.w(TAG, "openNative " + key, e);
                return false;
            }
        }
    }
}
