/*
 * Shows a payment web page for a ticket order and closes the screen when the page reports back
 * through JavaScript. A caller uses one of the two static starters. Each puts a type code (256 for
 * a ticket, 257 for a road-camera ticket) and the matching serializable pay-info object into the
 * Intent. onCreate turns that Intent into a TicketPayArgs, then either builds the WebView or shows
 * a toast and finishes. The WebView loads the pay URL from those args with JavaScript on and two
 * bridge objects registered, and URLs that are not http, https or file go to another app. Bridge
 * calls end the screen, and some first open TicketOrderResultActivity for the ticket id.
 */
package cn.callalin.calmetec.ticket.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.webview.core.CallalinWebView;
import cn.callalin.android.core.webview.core.WebViewOwner;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.ticket.model.RoadCameraTicketPayInfo;
import cn.callalin.calmetec.ticket.model.TicketPayInfo;
import cn.callalin.calmetec.utils.ToastUtils;

import ticket.service.TicketPayArgs;

public class TicketPayingActivity extends Activity implements WebViewOwner {

    private static final String TAG = "TicketPayResultActivity";

    public static final String KEY_EXTRA_TICKET_PAY_INFO = "key_extra_ticket_pay_info";
    public static final String KEY_EXTRA_ROAD_CAMERA_TICKET_PAY_INFO = "key_extra_road_camera_ticket_pay_info";
    public static final String KEY_EXTRA_PAY_TICKET_TYPE = "key_extra_pay_ticket_type";

    /**
     * Set once in onCreate from the launching Intent and read again by the bridge callbacks, which
     * take the ticket id from it for the result screen.
     */
    private TicketPayArgs payParams;

    /**
     * Android needs FLAG_ACTIVITY_NEW_TASK to start an Activity from a context that is not an
     * Activity, such as the application context, so the flag is added only in that case; the
     * extras carry type code 257 and the road-camera info.
     */
    public static void startForRoadCamera(Context context, @NonNull RoadCameraTicketPayInfo payInfo) {
        Intent intent = new Intent(context, TicketPayingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_EXTRA_PAY_TICKET_TYPE, 257);
        intent.putExtra(KEY_EXTRA_ROAD_CAMERA_TICKET_PAY_INFO, payInfo);
        context.startActivity(intent);
    }
    /**
     * Works like startForRoadCamera but with type code 256 and the ordinary ticket info under its
     * own key.
     */
    public static void startForTicket(Context context, @NonNull TicketPayInfo ticketPayInfo) {
        Intent intent = new Intent(context, TicketPayingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_EXTRA_PAY_TICKET_TYPE, 256);
        intent.putExtra(KEY_EXTRA_TICKET_PAY_INFO, ticketPayInfo);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        payParams = new TicketPayArgs(getIntent());
        // When the args are not payable, no layout is set; a toast asks the user to order again
        // and the screen closes at once.
        if (payParams.isPayable()) {
            initView();
        } else {
            ToastUtils.showToast("支付订单数据异常，请重新下单");
            finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        setContentView(R.layout.calmetec__activity_ticket_paying);
        // The cast requires the view with this id in the layout to be a CallalinWebView, otherwise
        // a ClassCastException is thrown here.
        CallalinWebView webView = (CallalinWebView) findViewById(R.id.ticket_paying_web_view);
        webView.setWebViewController(this);
        // JavaScript has to be on for the page to reach the two bridges; the SuppressLint above
        // silences the lint warning this setting raises.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(payParams.getPayUrl());
        // Each object becomes a global in page script under the given name, so the page calls, for
        // example, window.cmp.close() or window.cheche.chechePayClose(); only methods marked
        // @JavascriptInterface are visible to it.
        webView.addJavascriptInterface(new CheJsInterface(), "cheche");
        webView.addJavascriptInterface(new CmpJsInterface(), "cmp");
    }

    /**
     * Returns false without ever calling filePathCallback, so the page gets no file picker from
     * this screen.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
    }

    @Override
    public void onReceivedTitle(String title) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Non-web, non-file schemes are handed to an external app
        if (!URLUtil.isNetworkUrl(url) && !isFileUrl(url)) {
            return openInBrowser(url);
        }
        return false;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
    }

    @Override
    public boolean onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        return false;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
    }

    /**
     * Opens url in whatever app handles it through a BROWSABLE ACTION_VIEW intent. The intent is
     * started from the app-wide context in CallalinConfig rather than this Activity, which is why
     * NEW_TASK is set. It returns true when the intent is started and also when that context is
     * null and nothing is started. It returns false only when an exception is thrown, such as
     * ActivityNotFoundException when no app takes the URI, and it logs that exception.
     */
    private boolean openInBrowser(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri uri = Uri.parse(url);
            intent.setData(uri);
            Context context = CallalinConfig.getContext();
            if (context != null) {
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            LogUtils.d("e", e);
            return false;
        }
    }

    private boolean isFileUrl(String url) {
        return url != null && url.startsWith("file://");
    }

    /**
     * Methods of the bridge the page sees as "cmp"; each one ends this Activity with finish().
     */
    private class CmpJsInterface {
        @JavascriptInterface
        public void onpayfinished(boolean success) {
            LogUtils.i("devtag", "cmp pay result");
            TicketOrderResultActivity.start(TicketPayingActivity.this, payParams.getTicketId());
            finish();
        }

        /**
         * Both close variants just finish; they open no result screen and never read the flag.
         */
        @JavascriptInterface
        public void close(boolean success) {
            LogUtils.i("devtag", "cmp pay close");
            finish();
        }

        @JavascriptInterface
        public void close() {
            LogUtils.i("devtag", "cmp pay close");
            finish();
        }
    }

    /**
     * Bridge the page sees as "cheche"; it behaves like the cmp bridge but writes no log lines.
     */
    private class CheJsInterface {
        @JavascriptInterface
        public void chechePayClose() {
            TicketOrderResultActivity.start(TicketPayingActivity.this, payParams.getTicketId());
            finish();
        }

        @JavascriptInterface
        public void close(boolean success) {
            finish();
        }

        @JavascriptInterface
        public void close() {
            finish();
        }
    }
}
