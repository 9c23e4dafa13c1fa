package cn.callalin.android.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Values the product changes on its server (e.g. hotline numbers): defaults given by the code,
 * values fetched by {@link #load} from GET http://config.app.example/online_config?keys=a,b
 * (answer: a JSON object key → value) and kept in the "online_config" preferences.
 */
public class OnlineConfig {

    static final String URL = "http://config.app.example/online_config?keys=";

    private static final OnlineConfig INSTANCE = new OnlineConfig();
    private static final Map<String, String> DEFAULTS = new HashMap<String, String>();

    public static OnlineConfig getInstance() {
        return INSTANCE;
    }

    public static synchronized void setDefault(String key, String value) {
        DEFAULTS.put(key, value);
    }

    private static SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences("online_config", Context.MODE_PRIVATE);
    }

    /** The fetched value, else the default. */
    public String get(String key) {
        String def;
        synchronized (OnlineConfig.class) {
            def = DEFAULTS.get(key);
        }
        return prefs().getString(key, def);
    }

    /** Fetches the keys' values in the background and stores those the server knows. */
    public void load(final String... keys) {
        new Thread("OnlineConfig") {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                for (String k : keys) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(k);
                }
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(URL + URLEncoder.encode(sb.toString(), "UTF-8")).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (conn.getResponseCode() != 200) {
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[2048];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    JSONObject o = new JSONObject(out.toString("UTF-8"));
                    SharedPreferences.Editor e = prefs().edit();
                    for (String k : keys) {
                        if (o.has(k)) {
                            e.putString(k, o.optString(k));
                        }
                    }
                    e.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }
}
