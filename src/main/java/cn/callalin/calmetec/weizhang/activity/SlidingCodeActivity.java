package cn.callalin.calmetec.weizhang.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 交管122滑块验证页：打开122网站的验证页面，页面通过 window.callalin.onCheckSuccess(data) 交回验证数据。
 * 成功时发送本地广播 ACTION_SLIDING_CODE_SUCCESS（key_check_data、key_cookies_122），
 * 放弃（返回）时发送 ACTION_SLIDING_CODE_FAILURE。
 */
public class SlidingCodeActivity extends Activity {

    public static final String ACTION_SUCCESS = "cn.callalin.calmetec.ACTION_SLIDING_CODE_SUCCESS";
    public static final String ACTION_FAILURE = "cn.callalin.calmetec.ACTION_SLIDING_CODE_FAILURE";
    private static final String EXTRA_REQUEST_CODE = "request_code";
    private static final String EXTRA_URL = "url_122";

    private String url;
    private boolean delivered;

    public static void start(Context context, int requestCode, String url122) {
        Intent intent = new Intent(context, SlidingCodeActivity.class);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        intent.putExtra(EXTRA_URL, url122);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra(EXTRA_URL);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Bridge(), "callalin");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private final class Bridge {
        @JavascriptInterface
        public void onCheckSuccess(final String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ACTION_SUCCESS);
                    intent.putExtra("key_check_data", data);
                    intent.putExtra("key_cookies_122", url == null ? null : CookieManager.getInstance().getCookie(url));
                    deliver(intent);
                }
            });
        }
    }

    private void deliver(Intent intent) {
        if (!delivered) {
            delivered = true;
            intent.putExtra(EXTRA_REQUEST_CODE, getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        deliver(new Intent(ACTION_FAILURE));
    }

    @Override
    protected void onDestroy() {
        if (!delivered && isFinishing()) {
            deliver(new Intent(ACTION_FAILURE));
        }
        super.onDestroy();
    }
}
