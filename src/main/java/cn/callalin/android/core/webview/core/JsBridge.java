package cn.callalin.android.core.webview.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Calls a web page may make on the app under one host: "http://host/path?k=v" sent through the
 * page's CallalinBridge.call(url) (or loaded as a link) runs the handler of the path with the
 * query parameters, plus "___key_web_view_tag", the tag of the calling page.
 */
public class JsBridge {

    /** Answers one call; the answer goes back to the page. */
    public interface Handler {
        String call(Map<String, String> params);
    }

    /** A {@link Handler} registered by name. */
    public interface Callback extends Handler {
    }

    private final String host;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    public JsBridge(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    /** Handler for the path, e.g. "/charge/navigate". */
    public void addHandler(String path, Handler handler) {
        if (path != null && handler != null) {
            handlers.put(path.startsWith("/") ? path : "/" + path, handler);
        }
    }

    /** Handler for "/name". */
    public void registerHandler(String name, Callback callback) {
        addHandler(name, callback);
    }

    Handler find(String path) {
        return path == null ? null : handlers.get(path);
    }
}
