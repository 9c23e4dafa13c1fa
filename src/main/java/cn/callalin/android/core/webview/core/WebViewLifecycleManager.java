package cn.callalin.android.core.webview.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the listeners when web pages open and close.
 */
public class WebViewLifecycleManager {

    private static final WebViewLifecycleManager INSTANCE = new WebViewLifecycleManager();

    private final List<WebViewLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    private WebViewLifecycleManager() {
    }

    public static WebViewLifecycleManager getInstance() {
        return INSTANCE;
    }

    public void addListener(WebViewLifecycleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void notifyOpened(String tag) {
        for (WebViewLifecycleListener l : listeners) {
            l.onWebViewOpened(tag);
        }
    }

    void notifyClosed(String tag) {
        for (WebViewLifecycleListener l : listeners) {
            l.onWebViewClosed(tag);
        }
    }
}
