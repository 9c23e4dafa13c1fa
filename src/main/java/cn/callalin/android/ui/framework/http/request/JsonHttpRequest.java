package cn.callalin.android.ui.framework.http.request;

import android.net.Uri;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.cache.CacheApi;
import org.apache.http.message.BasicNameValuePair;
import cn.callalin.android.ui.framework.http.callback.ResponseCallback;
import cn.callalin.android.ui.framework.http.utils.ThreadPool;
import cn.callalin.android.core.utils.MainThreadUtils;

/**
 * A request to an API path whose "data" answer is read as the response class. Method 0 is GET
 * (parameters in the query), any other POST (parameters as the form).
 */
public class JsonHttpRequest<T> extends HttpRequest<T> {

    private final int method;
    private final String url;
    private final String path;
    private final String signKey;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final ResponseCallback<T> callback;
    private final Class<T> responseClass;

    public JsonHttpRequest(int method, String url, String path, String signKey, Map<String, String> params,
                           Map<String, String> headers, ResponseCallback<T> callback, Class<T> responseClass) {
        this.method = method;
        this.url = url;
        this.path = path;
        this.signKey = signKey;
        this.params = params;
        this.headers = headers;
        this.callback = callback;
        this.responseClass = responseClass;
    }

    @Override
    public void execute() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = executeSync();
                    deliver(result, null);
                } catch (Exception e) {
                    deliver(null, e);
                }
            }
        });
    }

    private void deliver(final T result, final Exception error) {
        if (callback == null) {
            return;
        }
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onFailure(error);
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /** Runs the request on the calling thread. */
    public T executeSync() throws Exception {
        Api api = new Api();
        ApiResponse response;
        if (method == 0) {
            Uri.Builder builder = Uri.parse(path).buildUpon();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    builder.appendQueryParameter(e.getKey(), e.getValue());
                }
            }
            response = api.get(builder.build().toString());
        } else {
            List<NameValuePair> pairs = new ArrayList<>();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
                }
            }
            response = api.post(path, pairs);
        }
        return response.getData(responseClass);
    }

    /** The API client of this request, caching GETs when asked. */
    private class Api extends CacheApi {

        Api() {
            super(mergeConfig(cacheConfig, cn.callalin.android.core.api.cache.CacheConfig.defaultConfig()));
        }

        @Override
        protected String getApiHost() {
            return url;
        }

        @Override
        protected String getSignKey() {
            return signKey;
        }

        @Override
        protected Map<String, String> getHeaders() {
            return headers;
        }

        ApiResponse get(String p) throws Exception {
            return cacheEnabled ? httpGet(p) : new PlainGet().get(p);
        }

        ApiResponse post(String p, List<NameValuePair> pairs) throws Exception {
            return httpPost(p, pairs);
        }
    }

    /** GET without the cache. */
    private class PlainGet extends cn.callalin.android.core.api.BaseApi {
        @Override
        protected String getApiHost() {
            return url;
        }

        @Override
        protected String getSignKey() {
            return signKey;
        }

        @Override
        protected Map<String, String> getExtraParams() {
            return null;
        }

        @Override
        protected Map<String, String> getHeaders() {
            return headers;
        }

        ApiResponse get(String p) throws Exception {
            return httpGet(p);
        }
    }
}
