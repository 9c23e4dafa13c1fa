package cn.callalin.xiaomi.android.wz.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.callalin.calmetec.activities.WeizhangActivity;

/**
 * The maker's other apps, from the recommendation page.
 */
public class AppRecommendSetting extends WeizhangActivity {
    public static final String RECOMMEND_URL = "http://www.app.example";

    @Override
    protected String getTitleText() {
        return "应用推荐";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        ((ViewGroup) findViewById(cn.callalin.calmetec.R.id.calmetec__container)).addView(webView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(RECOMMEND_URL);
    }

    @Override
    public String getStatName() {
        return "应用推荐";
    }
}
