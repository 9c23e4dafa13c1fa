package cn.callalin.android.core.webview.client;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers web page requests to registered hosts from the app instead of the network.
 */
public class InterceptorRegistry {

    /** Makes the answer for a URL, or null to let the page fetch it. */
    public interface Interceptor {
        WebResourceResponse intercept(String url);
    }

    private static final InterceptorRegistry INSTANCE = new InterceptorRegistry();

    private final Map<String, Interceptor> interceptors = new ConcurrentHashMap<>();

    private InterceptorRegistry() {
    }

    public static InterceptorRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String host, Interceptor interceptor) {
        if (host != null && interceptor != null) {
            interceptors.put(host.toLowerCase(), interceptor);
        }
    }

    /** The registered answer for the URL's host, or null. */
    public WebResourceResponse intercept(String url) {
        if (url == null) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        Interceptor interceptor = host == null ? null : interceptors.get(host.toLowerCase());
        return interceptor == null ? null : interceptor.intercept(url);
    }
}
