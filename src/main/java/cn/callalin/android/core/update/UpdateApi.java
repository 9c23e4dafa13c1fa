package cn.callalin.android.core.update;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.PackageUtils;

/**
 * Client of the update service: GET http://update.app.example/update.ashx?package=P&amp;version=CODE&amp;mode=auto|manual
 * answers {"version": code, "versionName", "url", "message", "track": {"download": {"complete"}, "install": {"complete"}}}.
 */
public class UpdateApi {

    private static final String DEFAULT_URL = "http://update.app.example/update.ashx";

    private final String serviceUrl;

    public UpdateApi() {
        this(null);
    }

    /** @param serviceUrl the service address; empty for the default */
    public UpdateApi(String serviceUrl) {
        this.serviceUrl = serviceUrl == null || serviceUrl.isEmpty() ? DEFAULT_URL : serviceUrl;
    }

    /** The offer for a check the app makes by itself. */
    public CheckUpdateInfo checkUpdateAuto() throws HttpException, InternalException {
        return check("auto");
    }

    /** The offer for a check the user asked for. */
    public CheckUpdateInfo checkUpdateManual() throws HttpException, InternalException {
        return check("manual");
    }

    /** Reports a step by calling its address. */
    public void track(String url) throws HttpException {
        if (url == null || url.isEmpty()) {
            return;
        }
        get(url);
    }

    private CheckUpdateInfo check(String mode) throws HttpException, InternalException {
        Context context = CallalinConfig.getContext();
        String url = Uri.parse(serviceUrl).buildUpon()
                .appendQueryParameter("package", context.getPackageName())
                .appendQueryParameter("version", String.valueOf(PackageUtils.getVersionCode()))
                .appendQueryParameter("mode", mode)
                .build().toString();
        JSONObject json;
        try {
            json = JSON.parseObject(get(url));
        } catch (RuntimeException e) {
            throw new InternalException(e);
        }
        if (json == null) {
            throw new InternalException("empty update answer");
        }
        CheckUpdateInfo info = new CheckUpdateInfo();
        info.setVersionCode(json.getIntValue("version"));
        info.setVersion(json.getString("versionName"));
        info.setDownloadUrl(json.getString("url"));
        info.setDescription(json.getString("message"));
        JSONObject track = json.getJSONObject("track");
        if (track != null) {
            info.setTrackAction(track.toJavaObject(CheckUpdateInfo.TrackAction.class));
        }
        return info;
    }

    private static String get(String url) throws HttpException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException(code, "HTTP " + code + " " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
