package cn.callalin.sdk.weizhang;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.callalin.sdk.exe.LuaState;
import cn.callalin.sdk.exe.LuaStateFactory;
import cn.callalin.sdk.weizhang.utils.ScriptUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

/**
 * 查询任务基类：为Lua脚本提供网络、验证码和结果保存接口（脚本中的全局对象 "callalin"）。
 * 子类实现 showimage / saveresult 等回调。
 */
public class WZTask {

    private static final String TAG = "WZTask";
    private static final int TIMEOUT = 30 * 1000;
    private static final int MAX_REDIRECTS = 10;

    protected final Context context;
    /**
     * 本任务的会话（Cookie）
     */
    protected CookieManager httpContext = new CookieManager();
    /**
     * 任务开始时间
     */
    protected long startTime;

    private volatile boolean destroyed;
    private Thread taskThread;

    public WZTask(Context context) {
        this.context = context;
    }

    /**
     * 在工作线程中执行任务
     */
    protected void execute(final Runnable runnable) {
        startTime = System.currentTimeMillis();
        taskThread = new Thread(runnable, TAG);
        taskThread.start();
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * 下载并执行查询脚本（在当前线程执行）。
     *
     * @return 脚本执行成功返回true
     */
    protected boolean doTask(String url) {
        String script;
        try {
            script = doHttpGet(httpContext, url, "UTF-8", null, null);
        } catch (IOException e) {
            Log.d(TAG, "load script failed", e);
            return false;
        }
        if (TextUtils.isEmpty(script)) {
            return false;
        }
        LuaState l = LuaStateFactory.newLuaState();
        try {
            l.openLibs();
            l.pushObjectValue(this);
            l.setGlobal("callalin");
            String lib = ScriptUtils.readScript("lua_lib_new", "lua.txt");
            if (!TextUtils.isEmpty(lib) && l.LdoString(lib) != 0) {
                Log.i(TAG, "lua lib error=" + l.getLuaObject(-1));
            }
            if (l.LdoString(script) != 0) {
                Log.i(TAG, "lua error=" + l.getLuaObject(-1));
                return false;
            }
            return true;
        } finally {
            l.close();
        }
    }

    // ---------------------------------------------------------------- 脚本接口

    public String showimage(String imgurl, String message) {
        return null;
    }

    public boolean interactive() {
        return !destroyed;
    }

    public String httppost(String url, String postText, String requestEncoding, String responseEncoding, String referer, String stopurl) {
        try {
            return doHttpPost(httpContext, url, postText, requestEncoding, responseEncoding, referer, stopurl);
        } catch (IOException e) {
            Log.d(TAG, "httppost", e);
            return null;
        }
    }

    public String httpget(String url, String encoding, String referer, String stopurl) {
        try {
            return doHttpGet(httpContext, url, encoding, referer, stopurl);
        } catch (IOException e) {
            Log.d(TAG, "httpget", e);
            return null;
        }
    }

    public boolean saveresult(String carNumber, String cityName, String json) {
        return false;
    }

    /**
     * 脚本调用的通用工具方法
     */
    public Object invoke(String method, String data) {
        if (method == null) {
            return null;
        }
        try {
            switch (method) {
                case "log":
                    Log.i(TAG, "script: " + data);
                    return true;
                case "md5":
                    return md5(data == null ? "" : data);
                case "base64encode":
                    return Base64.encodeToString((data == null ? "" : data).getBytes("UTF-8"), Base64.NO_WRAP);
                case "base64decode":
                    return new String(Base64.decode(data == null ? "" : data, Base64.DEFAULT), "UTF-8");
                case "urlencode":
                    return URLEncoder.encode(data == null ? "" : data, "UTF-8");
                case "urldecode":
                    return URLDecoder.decode(data == null ? "" : data, "UTF-8");
                case "time":
                    return String.valueOf(System.currentTimeMillis());
                case "sleep":
                    Thread.sleep(Long.parseLong(data));
                    return true;
                default:
                    return null;
            }
        } catch (Exception e) {
            Log.d(TAG, "invoke " + method, e);
            return null;
        }
    }

    // ---------------------------------------------------------------- HTTP

    protected InputStream httpGetStream(String url) {
        try {
            HttpURLConnection conn = open(httpContext, url, "GET", null, null);
            int code = conn.getResponseCode();
            if (code >= 400) {
                return null;
            }
            saveCookies(httpContext, url, conn);
            return conn.getInputStream();
        } catch (IOException e) {
            Log.d(TAG, "httpGetStream", e);
            return null;
        }
    }

    protected String doHttpGet(CookieManager cookies, String url, String encoding, String referer, String stopurl) throws IOException {
        return request(cookies, url, "GET", null, null, encoding, referer, stopurl);
    }

    protected String doHttpPost(CookieManager cookies, String url, String postText, String requestEncoding, String responseEncoding,
                                String referer, String stopurl) throws IOException {
        return request(cookies, url, "POST", postText, requestEncoding, responseEncoding, referer, stopurl);
    }

    /**
     * 手动跟随重定向；若重定向地址以 stopurl 开头，返回该地址而不再请求。
     */
    private String request(CookieManager cookies, String url, String method, String body, String requestEncoding,
                           String responseEncoding, String referer, String stopurl) throws IOException {
        String current = url;
        for (int i = 0; i <= MAX_REDIRECTS; i++) {
            HttpURLConnection conn = open(cookies, current, method, referer, null);
            if (body != null && "POST".equals(method)) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset="
                        + charset(requestEncoding));
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body.getBytes(charset(requestEncoding)));
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            saveCookies(cookies, current, conn);
            if (code >= 300 && code < 400) {
                String location = conn.getHeaderField("Location");
                conn.disconnect();
                if (location == null) {
                    return null;
                }
                location = new URL(new URL(current), location).toString();
                if (!TextUtils.isEmpty(stopurl) && location.startsWith(stopurl)) {
                    return location;
                }
                current = location;
                method = "GET";
                body = null;
                continue;
            }
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + code);
            }
            try {
                String text = new String(readAll(in), charset(responseEncoding));
                if (code >= 400) {
                    throw new IOException("HTTP " + code + ": " + text);
                }
                return text;
            } finally {
                in.close();
            }
        }
        throw new IOException("too many redirects: " + url);
    }

    private static HttpURLConnection open(CookieManager cookies, String url, String method, String referer,
                                          String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setInstanceFollowRedirects(false);
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod(method);
        if (!TextUtils.isEmpty(referer)) {
            conn.setRequestProperty("Referer", referer);
        }
        if (contentType != null) {
            conn.setRequestProperty("Content-Type", contentType);
        }
        try {
            Map<String, List<String>> headers = cookies.get(URI.create(url),
                    new java.util.HashMap<String, List<String>>());
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (!entry.getValue().isEmpty()) {
                    conn.setRequestProperty(entry.getKey(), TextUtils.join("; ", entry.getValue()));
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "cookies", e);
        }
        return conn;
    }

    private static void saveCookies(CookieManager cookies, String url, HttpURLConnection conn) {
        try {
            cookies.put(URI.create(url), conn.getHeaderFields());
        } catch (Exception e) {
            Log.d(TAG, "cookies", e);
        }
    }

    private static String charset(String encoding) {
        return TextUtils.isEmpty(encoding) ? "UTF-8" : encoding;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String md5(String text) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] bytes = digest.digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
