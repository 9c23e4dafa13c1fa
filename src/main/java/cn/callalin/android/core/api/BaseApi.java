package cn.callalin.android.core.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.apache.http.NameValuePair;

import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.api.request.CallalinRequest;
import cn.callalin.android.core.api.request.RequestConfig;
import cn.callalin.android.core.config.CallalinConfig;

/**
 * Base of every client of the product's API. A subclass names its host and sign key; requests go
 * to host + path with the common parameters (_platform, _appName, _version, the signed-in user's
 * authToken, _r, the subclass's extra params) and a "sign" made from the path, the query and the
 * sign key.
 */
public abstract class BaseApi {

    private static final String CHARSET = "UTF-8";

    protected abstract String getApiHost();

    protected abstract String getSignKey();

    /** Extra query parameters added to every request of this API. */
    protected Map<String, String> getExtraParams() {
        return null;
    }

    /** Request headers sent with every request of this API. */
    protected Map<String, String> getHeaders() {
        return null;
    }

    protected RequestConfig getRequestConfig() {
        return null;
    }

    protected ApiResponse httpGet(String path) throws ApiException, HttpException, InternalException {
        return new CallalinRequest(CallalinRequest.HttpMethod.GET, buildUrl(path), null, null, null, getHeaders(),
                getRequestConfig()).executeRequest();
    }

    /** GET, with the "data" field mapped to the class. */
    protected <T> T httpGetData(String path, Class<T> clazz) throws ApiException, HttpException, InternalException {
        try {
            return httpGet(path).getData(clazz);
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new InternalException(e);
        }
    }

    /** GET, with the "data" field read as a list of the class. */
    protected <T> List<T> httpGetDataList(String path, Class<T> clazz) throws ApiException, HttpException, InternalException {
        try {
            return httpGet(path).getDataArray(clazz);
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new InternalException(e);
        }
    }

    /** POST of form fields. */
    protected ApiResponse httpPost(String path, List<? extends NameValuePair> params)
            throws ApiException, HttpException, InternalException {
        return new CallalinRequest(CallalinRequest.HttpMethod.POST, buildUrl(path), params, null, null, getHeaders(),
                getRequestConfig()).executeRequest();
    }

    /**
     * POST of form fields, answering the "data" field as a long (e.g. a request id); -1 on failure.
     * A request that got its id reports it done with the retryable-API progress broadcast
     * (PushServerActivity matches "__extra_request_id" to its waiting callback).
     */
    protected long httpPostForLong(String path, List<? extends NameValuePair> params) {
        try {
            Long value = httpPost(path, params).getData(Long.class);
            if (value != null && CallalinConfig.getContext() != null) {
                CallalinConfig.getBroadcastManager().sendBroadcast(new android.content.Intent("__action_retryable_api_progress")
                        .putExtra("__extra_request_id", value.longValue()).putExtra("__extra_request_result", true));
            }
            return value == null ? -1 : value;
        } catch (Exception e) {
            return -1;
        }
    }

    /** The statistics group of this API's calls; none by default. */
    public String getGroup() {
        return null;
    }

    /** POST of a raw body. */
    protected ApiResponse httpPost(String path, byte[] body) throws ApiException, HttpException, InternalException {
        return new CallalinRequest(CallalinRequest.HttpMethod.POST, buildUrl(path), null,
                body == null ? new byte[0] : body, "application/octet-stream", getHeaders(),
                getRequestConfig()).executeRequest();
    }

    /**
     * POST of a JSON document. The body goes as plain UTF-8 JSON: the API stand-in has no key to
     * decrypt with.
     */
    protected ApiResponse httpPostEncrypted(String path, String json) throws ApiException, HttpException, InternalException {
        byte[] body;
        try {
            body = json == null ? new byte[0] : json.getBytes(CHARSET);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new InternalException(e);
        }
        return new CallalinRequest(CallalinRequest.HttpMethod.POST, buildUrl(path), null, body,
                "application/json; charset=utf-8", getHeaders(), getRequestConfig()).executeRequest();
    }

    /** Full signed URL of a path (an absolute URL keeps its own host). */
    protected String buildUrl(String path) {
        String p = path == null ? "" : path;
        String base;
        if (p.startsWith("http://") || p.startsWith("https://")) {
            base = p;
        } else {
            String host = getApiHost();
            if (host == null) {
                host = "";
            }
            if (host.endsWith("/") && p.startsWith("/")) {
                p = p.substring(1);
            } else if (!host.endsWith("/") && !p.startsWith("/") && p.length() > 0) {
                p = "/" + p;
            }
            base = host + p;
        }
        Uri.Builder builder = Uri.parse(base).buildUpon();
        Uri original = Uri.parse(base);
        Context context = CallalinConfig.getContext();
        appendIfAbsent(builder, original, "_platform", "android");
        if (context != null) {
            appendIfAbsent(builder, original, "_appName", context.getPackageName());
            appendIfAbsent(builder, original, "_version", versionName(context));
        }
        cn.callalin.android.account.data.AuthUser user = cn.callalin.android.account.AccountManager.getInstance().getCurrentUser();
        appendIfAbsent(builder, original, "authToken", user == null ? null : user.getAuthToken());
        Map<String, String> extra = getExtraParams();
        if (extra != null) {
            for (Map.Entry<String, String> e : extra.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    appendIfAbsent(builder, original, e.getKey(), e.getValue());
                }
            }
        }
        builder.appendQueryParameter("_r", UUID.randomUUID().toString().replace("-", ""));
        Uri unsigned = builder.build();
        String pathAndQuery = unsigned.getEncodedPath() + "?" + unsigned.getEncodedQuery();
        builder.appendQueryParameter("sign", md5(pathAndQuery + (getSignKey() == null ? "" : getSignKey())));
        return builder.build().toString();
    }

    private static void appendIfAbsent(Uri.Builder builder, Uri original, String key, String value) {
        if (value != null && original.getQueryParameter(key) == null) {
            builder.appendQueryParameter(key, value);
        }
    }

    private static String versionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(CHARSET));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
