package remote;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.callalin.drunkremind.android.lib.base.BaseRequestCallback;

/**
 * One request to the used-car server (http://used-car.example): GET with query parameters, or
 * POST of a JSON body. The reply {"success", "errorCode", "message", "data"} has its data parsed
 * into the given type and handed to the callback on the main thread.
 */
public class UsedCarRequest {
    public static final String HOST = "http://used-car.example";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String path;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final Type type;
    private String jsonBody;

    public UsedCarRequest(String path, Type type) {
        this.path = path;
        this.type = type;
    }

    public UsedCarRequest param(String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public UsedCarRequest body(Object body) {
        this.jsonBody = JSON.toJSONString(body);
        return this;
    }

    String url() throws IOException {
        StringBuilder sb = new StringBuilder(HOST).append(path);
        char sep = '?';
        for (Map.Entry<String, Object> e : params.entrySet()) {
            sb.append(sep).append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            sep = '&';
        }
        return sb.toString();
    }

    public void execute(final BaseRequestCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String body;
                try {
                    body = send();
                } catch (final IOException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.deliverNetError("网络连接失败");
                        }
                    });
                    return;
                }
                JSONObject json;
                try {
                    json = JSON.parseObject(body);
                } catch (RuntimeException e) {
                    json = null;
                }
                final JSONObject reply = json;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (reply == null) {
                            callback.deliverError(-1, "数据错误");
                        } else if (!reply.getBooleanValue("success")) {
                            callback.deliverError(reply.getIntValue("errorCode"), reply.getString("message"));
                        } else {
                            Object raw = reply.get("data");
                            Object data;
                            try {
                                data = raw == null ? null : JSON.parseObject(JSON.toJSONString(raw), type);
                            } catch (RuntimeException e) {
                                callback.deliverError(-2, "数据解析失败");
                                return;
                            }
                            callback.onSuccess(data);
                        }
                    }
                });
            }
        });
    }

    private String send() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url()).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (jsonBody != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(jsonBody.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
