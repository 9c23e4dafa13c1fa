package cn.callalin.xiaomi.android.wz.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.callalin.calmetec.activities.WeizhangActivity;

/**
 * Common questions about violation queries and handling, from the help pages.
 */
public class FAQActivity extends WeizhangActivity {
    public static final String FAQ_URL = "http://share.example/weizhang/faq.html";

    @Override
    protected String getTitleText() {
        return "常见问题";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        ((ViewGroup) findViewById(cn.callalin.calmetec.R.id.calmetec__container)).addView(webView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(FAQ_URL);
    }

    @Override
    public String getStatName() {
        return "常见问题";
    }
}
