package cn.callalin.android.core.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import cn.callalin.android.core.utils.LogUtils;

/**
 * Switches and values the product sets on its configuration server. A value is read from the
 * local copy (SharedPreferences "__remote_config__"); the first read of a key in a run also
 * fetches it in the background from GET http://config.app.example/online_config?keys=key
 * (answer: a JSON object key → value), so later reads see the server's value.
 */
public class ConfigManager {

    private static final String TAG = "ConfigManager";
    private static final String URL = "http://config.app.example/online_config?keys=";
    private static final String PREFS = "__remote_config__";
    /** Comma-separated hosts (suffixes) of the product's own pages. */
    private static final String KEY_OWN_HOSTS = "core_own_url_hosts";
    /** Comma-separated hosts (suffixes) whose links are tracked. */
    private static final String KEY_TRACK_HOSTS = "core_track_url_hosts";
    private static final String DEFAULT_OWN_HOSTS = "callalin.cn,callalin.tech";
    private static final String DEFAULT_TRACK_HOSTS = "callalin.cn";

    private static final ConfigManager INSTANCE = new ConfigManager();

    private final Set<String> requested = ConcurrentHashMap.newKeySet();

    protected ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getString(String key, String defaultValue) {
        fetchOnce(key);
        SharedPreferences sp = prefs();
        return sp == null ? defaultValue : sp.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        return "true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim());
    }

    public int getInt(String key, int defaultValue) {
        String value = getString(key, null);
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** True when the URL's host is one of the product's own. */
    public boolean isOwnUrl(String url) {
        return hostIn(url, getString(KEY_OWN_HOSTS, DEFAULT_OWN_HOSTS));
    }

    /** True when clicks on the URL are tracked. */
    public boolean isTrackUrl(String url) {
        return hostIn(url, getString(KEY_TRACK_HOSTS, DEFAULT_TRACK_HOSTS));
    }

    private static boolean hostIn(String url, String hosts) {
        if (url == null || hosts == null) {
            return false;
        }
        String host = Uri.parse(url.trim()).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        for (String h : hosts.split(",")) {
            String suffix = h.trim().toLowerCase();
            if (!suffix.isEmpty() && (host.equals(suffix) || host.endsWith("." + suffix))) {
                return true;
            }
        }
        return false;
    }

    private void fetchOnce(final String key) {
        if (key == null || CallalinConfig.getContext() == null || !requested.add(key)) {
            return;
        }
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                fetch(key);
            }
        });
    }

    private void fetch(String key) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(URL + URLEncoder.encode(key, "UTF-8")).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != 200) {
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONObject json = JSON.parseObject(out.toString("UTF-8"));
            if (json == null) {
                return;
            }
            SharedPreferences.Editor editor = prefs().edit();
            for (Map.Entry<String, Object> e : json.entrySet()) {
                if (e.getValue() != null) {
                    editor.putString(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            editor.apply();
        } catch (Exception e) {
            LogUtils.d(TAG, "fetch " + key + " failed", e);
            requested.remove(key);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static SharedPreferences prefs() {
        Context context = CallalinConfig.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
