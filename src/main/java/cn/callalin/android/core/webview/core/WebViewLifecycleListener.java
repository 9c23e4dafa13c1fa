package cn.callalin.android.core.webview.core;

/**
 * Told when a {@link CallalinWebView} page opens and closes, by the view's tag.
 */
public interface WebViewLifecycleListener {
    void onWebViewOpened(String pageTag);

    void onWebViewClosed(String pageTag);
}
