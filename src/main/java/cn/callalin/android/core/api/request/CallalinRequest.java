package cn.callalin.android.core.api.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

/**
 * One HTTP exchange with the product's API over HttpURLConnection. The answer must be the JSON
 * envelope of {@link ApiResponse}; success=false becomes an {@link ApiException}.
 */
public class CallalinRequest {

    public enum HttpMethod {
        GET, POST
    }

    private static final RequestConfig DEFAULT_CONFIG = new RequestConfig(10000L, 15000L, 15000L);

    private final HttpMethod method;
    private final String url;
    private final List<? extends NameValuePair> params;
    private final byte[] body;
    private final String contentType;
    private final Map<String, String> headers;
    private final RequestConfig config;

    /**
     * @param params      form fields of a POST (ignored when body is given)
     * @param body        raw POST body
     * @param contentType type of the raw body
     */
    public CallalinRequest(HttpMethod method, String url, List<? extends NameValuePair> params, byte[] body,
                           String contentType, Map<String, String> headers, RequestConfig config) {
        this.method = method == null ? HttpMethod.GET : method;
        this.url = url;
        this.params = params;
        this.body = body;
        this.contentType = contentType;
        this.headers = headers;
        this.config = config == null ? DEFAULT_CONFIG : config;
    }

    public ApiResponse executeRequest() throws ApiException, HttpException, InternalException {
        String text = executeForText();
        JSONObject json;
        try {
            json = JSON.parseObject(text);
        } catch (Exception e) {
            throw new InternalException("bad response from " + url, e);
        }
        if (json == null) {
            throw new InternalException("empty response from " + url);
        }
        ApiResponse response = new ApiResponse(json);
        if (!response.isSuccess()) {
            throw new ApiException(response);
        }
        return response;
    }

    private String executeForText() throws HttpException, InternalException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout((int) config.getConnectTimeout());
            conn.setReadTimeout((int) config.getReadTimeout());
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Accept-Charset", "utf-8");
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (method == HttpMethod.POST) {
                byte[] payload = body;
                String type = contentType;
                if (payload == null) {
                    payload = encodeForm(params).getBytes("UTF-8");
                    type = "application/x-www-form-urlencoded; charset=utf-8";
                }
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", type == null ? "application/octet-stream" : type);
                conn.setFixedLengthStreamingMode(payload.length);
                OutputStream out = conn.getOutputStream();
                out.write(payload);
                out.close();
            } else {
                conn.setRequestMethod("GET");
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException(code, "HTTP " + code + " " + url);
            }
            return readAll(conn.getInputStream());
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** application/x-www-form-urlencoded form of the pairs. */
    public static String encodeForm(List<? extends NameValuePair> pairs) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (pairs != null) {
            for (NameValuePair pair : pairs) {
                if (pair == null || pair.getName() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                if (pair.getValue() != null) {
                    sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
        }
        return sb.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return bos.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
