package cn.callalin.android.core.webview.core;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The {@link JsBridge}s of the app, by host.
 */
public class JsBridgeManager {

    public static final String KEY_WEB_VIEW_TAG = "___key_web_view_tag";

    private static final JsBridgeManager INSTANCE = new JsBridgeManager();

    private final Map<String, JsBridge> bridges = new ConcurrentHashMap<>();

    private JsBridgeManager() {
    }

    public static JsBridgeManager getInstance() {
        return INSTANCE;
    }

    public void register(JsBridge bridge) {
        if (bridge != null && bridge.getHost() != null) {
            bridges.put(bridge.getHost().toLowerCase(), bridge);
        }
    }

    public void add(JsBridge bridge) {
        register(bridge);
    }

    /** True when the URL is a call to a registered bridge. */
    boolean handles(String url) {
        return handlerOf(url) != null;
    }

    private JsBridge.Handler handlerOf(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        JsBridge bridge = host == null ? null : bridges.get(host.toLowerCase());
        return bridge == null ? null : bridge.find(uri.getPath());
    }

    /** Runs the call; null when no bridge answers the URL. */
    String call(String url, String webViewTag) {
        JsBridge.Handler handler = handlerOf(url);
        if (handler == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        params.put(KEY_WEB_VIEW_TAG, webViewTag);
        return handler.call(params);
    }
}
