package cn.callalin.android.core.protocol.data;

import android.webkit.WebView;

import java.util.Map;

/**
 * What a web page's protocol calls are answered with: the web view and its parameters.
 */
public class ProtocolData {
    public WebView webView;
    public Map<String, Object> params;
}
