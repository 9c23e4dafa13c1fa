package cn.callalin.android.core.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.webview.HTML5Activity;
import cn.callalin.android.core.webview.HtmlExtra;

/**
 * Opens screens by URL. A URL matches the handler registered for its scheme, host and path
 * (query ignored); http(s) URLs with no handler may open in the in-app web page.
 */
public final class ActivityRouter {

    private static final String TAG = "ActivityRouter";
    private static final Map<String, ActivityStarter.RouteHandler> ROUTES = new ConcurrentHashMap<>();

    private ActivityRouter() {
    }

    public static void register(String url, ActivityStarter.RouteHandler handler) {
        String key = keyOf(url);
        if (key != null && handler != null) {
            ROUTES.put(key, handler);
        }
    }

    public static void addRoute(String url, ActivityStarter.RouteHandler handler) {
        register(url, handler);
    }

    static ActivityStarter.RouteHandler find(String url) {
        String key = keyOf(url);
        return key == null ? null : ROUTES.get(key);
    }

    /** Opens the URL through its route; with {@code openWeb}, an unrouted http(s) URL opens as a web page. */
    public static boolean openUrl(String url, boolean openWeb) {
        ActivityStarter.RouteHandler handler = find(url);
        if (handler != null) {
            try {
                if (handler.start(context(), url)) {
                    return true;
                }
            } catch (Exception e) {
                LogUtils.w(TAG, "route failed: " + url, e);
            }
        }
        return openWeb && openPage(url);
    }

    public static boolean openUrl(String url) {
        return openUrl(url, true);
    }

    public static boolean navigate(String url, boolean openWeb) {
        return openUrl(url, openWeb);
    }

    public static boolean navigate(String url) {
        return openUrl(url, true);
    }

    public static boolean open(String url) {
        return openUrl(url, true);
    }

    /** Opens an http(s) URL in the in-app web page. */
    public static boolean openPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        Context context = context();
        if (context == null) {
            return false;
        }
        HTML5Activity.launch(context, new HtmlExtra.Builder().setUrl(url.trim()).build());
        return true;
    }

    private static Context context() {
        Activity activity = CallalinConfig.getCurrentActivity();
        return activity != null && !activity.isFinishing() ? activity : CallalinConfig.getContext();
    }

    private static String keyOf(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url.trim());
        if (uri.getScheme() == null || uri.getHost() == null) {
            return null;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return uri.getScheme().toLowerCase() + "://" + uri.getHost().toLowerCase() + path;
    }
}
