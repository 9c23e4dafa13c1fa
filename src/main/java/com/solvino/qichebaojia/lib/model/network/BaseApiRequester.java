package com.solvino.qichebaojia.lib.model.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvino.qichebaojia.lib.utils.MaicheRemoteConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.callalin.android.core.config.ConfigManager;

/**
 * One request to the car-price API (host: remote switch mcbdsdk_data_domain, default
 * http://api.carprice.example). A GET of host + initURL() with initParams() as the query; the reply
 * is {"success": bool, "errorCode": int, "message": str, "data": ...} and data is parsed into the
 * wrapper's type. Results are delivered on the main thread.
 */
public abstract class BaseApiRequester<T> {
    private static final String TAG = "BaseApiRequester";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int TIMEOUT_MS = 10000;

    protected abstract String initURL();

    protected abstract Map<String, String> initParams();

    public abstract void request(ApiCallback<T> callback);

    /**
     * Pairs a callback with the type its data is parsed into.
     */
    public static class ApiCallbackWrapper<D> {
        final ApiCallback<D> callback;
        final Type type;

        public ApiCallbackWrapper(ApiCallback<D> callback, Type type) {
            this.callback = callback;
            this.type = type;
        }

        @SuppressWarnings("unchecked")
        void deliverData(final Object data) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onApiSuccess((D) data);
                        callback.onApiFinished();
                    }
                }
            });
        }

        void deliverFailure(final int code, final String message, final boolean network) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (callback == null) {
                        return;
                    }
                    callback.onApiFailure(new IOException(message));
                    if (network) {
                        callback.onNetError(message);
                    } else {
                        callback.onFailLoaded(code, message);
                    }
                    callback.onApiFinished();
                }
            });
        }
    }

    protected String getHost() {
        String host = null;
        try {
            host = MaicheRemoteConfig.getInstance().getHost();
        } catch (RuntimeException e) {
            Log.w(TAG, "remote config not ready", e);
        }
        return host == null || host.length() == 0 ? "http://api.carprice.example" : host;
    }

    protected String buildUrl() {
        StringBuilder sb = new StringBuilder(getHost()).append(initURL());
        Map<String, String> params = initParams();
        if (params != null && !params.isEmpty()) {
            sb.append(sb.indexOf("?") >= 0 ? '&' : '?');
            boolean first = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (!first) {
                    sb.append('&');
                }
                first = false;
                try {
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                } catch (IOException e) {
                    sb.append(entry.getKey()).append('=').append(entry.getValue());
                }
            }
        }
        return sb.toString();
    }

    protected void sendRequest(final ApiCallbackWrapper<T> wrapper) {
        final String url = buildUrl();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = httpGet(url);
                } catch (IOException e) {
                    wrapper.deliverFailure(-1, "网络连接失败", true);
                    return;
                }
                try {
                    JSONObject json = JSON.parseObject(body);
                    if (json == null || !json.getBooleanValue("success")) {
                        int code = json == null ? -1 : json.getIntValue("errorCode");
                        String message = json == null ? "数据错误" : json.getString("message");
                        wrapper.deliverFailure(code, message, false);
                        return;
                    }
                    Object raw = json.get("data");
                    Object data = raw == null ? null : JSON.parseObject(JSON.toJSONString(raw), wrapper.type);
                    wrapper.deliverData(data);
                } catch (RuntimeException e) {
                    Log.w(TAG, "bad reply of " + url, e);
                    wrapper.deliverFailure(-2, "数据解析失败", false);
                }
            }
        });
    }

    /**
     * Sends with the plain callback: data is parsed as the requester's own type T given by the
     * subclass through request().
     */
    protected void sendRequest(ApiCallback<T> callback, Type type) {
        sendRequest(new ApiCallbackWrapper<>(callback, type));
    }

    /**
     * Data stored as JSON in a remote switch instead of the API.
     */
    public <D> void getRemoteConfigStringData(final ApiCallbackWrapper<D> wrapper, final String key) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String value = ConfigManager.getInstance().getString(key, null);
                if (value == null || value.length() == 0) {
                    wrapper.deliverFailure(-1, "no config " + key, false);
                    return;
                }
                try {
                    wrapper.deliverData(JSON.parseObject(value, wrapper.type));
                } catch (RuntimeException e) {
                    wrapper.deliverFailure(-2, "bad config " + key, false);
                }
            }
        });
    }

    /**
     * Blocking request on the calling thread: the parsed data, or null on any failure.
     */
    @SuppressWarnings("unchecked")
    protected <D> D syncRequest(Type type) {
        try {
            JSONObject json = JSON.parseObject(httpGet(buildUrl()));
            if (json == null || !json.getBooleanValue("success") || json.get("data") == null) {
                return null;
            }
            return (D) JSON.parseObject(JSON.toJSONString(json.get("data")), type);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    static String httpGet(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        try {
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    protected static Map<String, String> params(Object... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
            }
        }
        return map;
    }
}
