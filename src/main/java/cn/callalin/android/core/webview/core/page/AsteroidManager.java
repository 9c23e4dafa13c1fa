package cn.callalin.android.core.webview.core.page;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.ui.page.Page;
import cn.callalin.android.core.utils.DownloadUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.webview.HTML5Activity;
import cn.callalin.android.core.webview.HtmlExtra;

/**
 * "Asteroid" pages: web apps of the product under registered hosts, opened in the in-app web
 * page; a page may be cached ahead (its HTML saved under the cache folder) so it can be found
 * with {@link #getPage(String)}.
 */
public class AsteroidManager {

    private static final String TAG = "AsteroidManager";
    private static final AsteroidManager INSTANCE = new AsteroidManager();

    private final Map<Long, String> hosts = new ConcurrentHashMap<>();
    private final Map<String, Page> pages = new ConcurrentHashMap<>();

    private AsteroidManager() {
    }

    public static AsteroidManager getInstance() {
        return INSTANCE;
    }

    /** Records the host of an asteroid id. */
    public void register(long id, String host) {
        if (host != null) {
            hosts.put(id, host);
        }
    }

    public void registerHost(long id, String host) {
        register(id, host);
    }

    public String getHost(long id) {
        return hosts.get(id);
    }

    /** True when the URL's host is one registered for an asteroid. */
    public boolean isAsteroidUrl(String url) {
        return url != null && hosts.containsValue(String.valueOf(Uri.parse(url).getHost()));
    }

    /** Saves the page's HTML in the background so it is held before it is opened. */
    public void cache(final long id, final String url) {
        if (url == null || CallalinConfig.getContext() == null) {
            return;
        }
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                File dir = new File(CallalinConfig.getContext().getCacheDir(), "asteroid");
                if (!dir.exists() && !dir.mkdirs()) {
                    return;
                }
                File file = new File(dir, id + ".html");
                try {
                    DownloadUtils.downloadURLToFile(url, file, null);
                    pages.put(url, new Page(id, url, file));
                } catch (IOException e) {
                    LogUtils.d(TAG, "cache " + url + " failed", e);
                }
            }
        });
    }

    /** The cached page of the URL, or null. */
    public Page getPage(String url) {
        return url == null ? null : pages.get(url);
    }

    public void open(Context context, String url) {
        openUrl(context, url);
    }

    public void openPage(Context context, String url) {
        openUrl(context, url);
    }

    public void openUrl(Context context, String url) {
        if (url == null) {
            return;
        }
        Context c = context != null ? context : CallalinConfig.getContext();
        HTML5Activity.launch(c, new HtmlExtra.Builder().setUrl(url).build());
    }
}
