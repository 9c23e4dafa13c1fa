/*
 * Runs one HTTP request, turns the response into T and reports either the result or a
 * RequestException. The constructor fixes the URL once. For GET it puts the params into the query
 * string. executeSync picks a cache-backed or plain invoker from needCache, and both hand the work
 * to NetworkInvoker, which calls the transport and then parseResponse. executeAsync runs
 * executeSync on ThreadPool and posts the outcome to the listener on the main thread. The cache
 * and config setters must run before execution, because the invokers read those fields when a call
 * starts.
 */
package cn.callalin.calmetec.weizhang.request;

import android.net.Uri;
import android.support.annotation.NonNull;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.api.cache.CacheApi;
import cn.callalin.android.core.api.cache.CacheConfig;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.api.exception.WeakRefLostException;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.api.request.RequestConfig;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ApiRequest<T> {

    private static final String TAG = ApiRequest.class.getName();
    private final String signKey;
    private final String host;
    /**
     * Holds the path only. The host reaches the base API through getApiHost, and POST params
     * travel as form pairs instead of in this string.
     */
    private final String url;
    private final int method;
    private final Map<String, String> params;
    private final Map<String, String> extraParams;
    private final ResponseListener<T> listener;
    /**
     * Read at the start of each executeSync, so it can differ between runs of the same request.
     */
    private boolean needCache = false;
    private CacheConfig cacheConfig = null;
    private RequestConfig config = null;

    /**
     * NetworkInvoker handles only these two values. Any other method leaves the response null and
     * fails as an HttpException.
     */
    public interface HttpMethod {
        public int GET = 0;
        public int POST = 1;
    }

    /**
     * 
     * @param method
     *            参考{@link HttpMethod}
     * @param path,例如
     *            /api/open/user/register.htm
     */
    public ApiRequest(int method, String host, String path, String signKey, Map<String, String> params, Map<String, String> extraParams, ResponseListener<T> listener) {
        this.method = method;
        this.signKey = signKey;
        // The map reference is kept. Later changes to it still reach a POST body, but not a GET
        // URL, which is built on the next line.
        this.params = params;
        this.extraParams = extraParams;
        this.listener = listener;
        this.host = host;
        this.url = buildUrl(path, params, method);
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public void setCacheConfig(CacheConfig config) {
        this.cacheConfig = config;
    }

    public void setConfig(RequestConfig config) {
        this.config = config;
    }

    /**
     * Returns at once. The work runs on the normal-priority pool, and both callbacks run on the
     * main thread.
     */
    public void executeAsync() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = executeSync();
                    if (listener != null) {
                        // WeakRefLostException from the listener is swallowed, so a weakly held
                        // listener whose target is gone is skipped quietly.
                        MainThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onSuccess(result);
                                } catch (WeakRefLostException ignored) {
                                }
                            }
                        });
                    }
                } catch (final RequestException error) {
                    if (listener != null) {
                        MainThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onError(error);
                                } catch (WeakRefLostException ignored) {
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Blocks the calling thread. NetworkInvoker turns a null parse result into a RequestException,
     * so this never returns null.
     */
    @NonNull
    public T executeSync() throws RequestException {

        Invoker<T> invoker;
        if (needCache) {
            // A new CacheInvoker is built on each call from whatever cacheConfig holds at that
            // moment.
            invoker = new CacheInvoker(cacheConfig);
        } else {
            invoker = new PlainInvoker();
        }
        return invoker.invoke();
    }

    /**
     * Example: GET, path "/api/x.htm", params {a=1}, gives "/api/x.htm?a=1", with values encoded
     * by Uri.Builder. POST or empty params return the path unchanged.
     */
    private String buildUrl(String path, Map<String, String> params, int method) {
        if (params != null && !CollectionUtils.isEmpty(params)) {
            if (method == HttpMethod.GET) {
                // If GET, put paramsMap into url query
                Uri.Builder uriBuilder = Uri.parse(path).buildUpon();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    uriBuilder.appendQueryParameter(param.getKey(), param.getValue());
                }
                path = uriBuilder.toString();
            }
        }
        return path;
    }

    /**
     * An empty map gives an empty list, so a POST still sends a body with no pairs.
     */
    private List<BasicNameValuePair> toNameValuePairs(Map<String, String> params) {
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        if (!CollectionUtils.isEmpty(params)) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        return nameValuePairs;
    }

    /**
     * 将调用侧单独解析的错误信息，封装成一个Exception.
     */
    private <E extends Exception> void handleError(final E e) throws RequestException {
        RequestException exception;
        if (e == null || StringUtils.isEmpty(e.getMessage())) {
            exception = new RequestException("网络出错啦");
        } else {
            exception = new RequestException(e.getMessage());
        }

        if (e instanceof ApiException) {
            exception.setErrorCode(((ApiException) e).getErrorCode());
        }
        logError(exception);
        throw exception;
    }

    private void logError(RequestException exception) {
        LogUtils.d(TAG, "请求失败, url 为 = " + url + " , 失败信息为 = " + exception.getMessage());
    }

    /**
     * Returning null, or throwing, ends the call with a RequestException.
     */
    protected abstract T parseResponse(ApiResponse response);

    private interface Invoker<T> {
        public T invoke() throws RequestException;
    }

    /**
     * Lets NetworkInvoker call the HTTP methods of BaseApi or CacheApi, whichever one the invoker
     * extends. NetworkInvoker uses only httpGet and the list form of httpPost.
     */
    private interface HttpTransport {
        ApiResponse httpGet(String path) throws ApiException, HttpException, InternalException;

        ApiResponse httpPost(String path, List<BasicNameValuePair> params) throws ApiException, HttpException, InternalException;

        ApiResponse httpPost(String path, byte[] paramsStr) throws ApiException, HttpException, InternalException;
    }

    /**
     * Goes through BaseApi without caching. The four overrides pass the enclosing request's host,
     * sign key, config and extra params through the delegate.
     */
    private class PlainInvoker extends BaseApi implements Invoker<T> {

        private NetworkInvoker delegate = new NetworkInvoker(new HttpTransport() {
            @Override
            public ApiResponse httpGet(String path) throws ApiException, HttpException, InternalException {
                return PlainInvoker.this.httpGet(path);
            }

            @Override
            public ApiResponse httpPost(String path, List<BasicNameValuePair> params) throws ApiException, HttpException, InternalException {
                return PlainInvoker.this.httpPost(path, params);
            }

            @Override
            public ApiResponse httpPost(String path, byte[] paramsStr) throws ApiException, HttpException, InternalException {
                return PlainInvoker.this.httpPost(path, paramsStr);
            }
        });

        @Override
        protected String getApiHost() {
            return delegate.getApiHost();
        }

        @Override
        protected String getSignKey() {
            return delegate.getSignKey();
        }

        @Override
        protected RequestConfig getRequestConfig() {
            return delegate.getRequestConfig();
        }

        @Override
        protected Map<String, String> getExtraParams() {
            return delegate.getExtraParams();
        }

        @Override
        public T invoke() throws RequestException {
            return delegate.invoke();
        }
    }

    /**
     * Same as PlainInvoker, but the request goes through CacheApi.
     */
    private class CacheInvoker extends CacheApi implements Invoker<T> {

        private NetworkInvoker delegate = new NetworkInvoker(new HttpTransport() {
            @Override
            public ApiResponse httpGet(String path) throws ApiException, HttpException, InternalException {
                return CacheInvoker.this.httpGet(path);
            }

            @Override
            public ApiResponse httpPost(String path, List<BasicNameValuePair> params) throws ApiException, HttpException, InternalException {
                return CacheInvoker.this.httpPost(path, params);
            }

            @Override
            public ApiResponse httpPost(String path, byte[] paramsStr) throws ApiException, HttpException, InternalException {
                return CacheInvoker.this.httpPost(path, paramsStr);
            }
        });

        public CacheInvoker(CacheConfig cacheConfig) {
            // mergeConfig combines the caller's config, which may be null, with
            // CacheConfig.defaultConfig() before CacheApi receives it.
            super(mergeConfig(cacheConfig, CacheConfig.defaultConfig()));
        }

        @Override
        protected String getApiHost() {
            return delegate.getApiHost();
        }

        @Override
        protected String getSignKey() {
            return delegate.getSignKey();
        }

        @Override
        protected RequestConfig getRequestConfig() {
            return delegate.getRequestConfig();
        }

        @Override
        protected Map<String, String> getExtraParams() {
            return delegate.getExtraParams();
        }

        @Override
        public T invoke() throws RequestException {
            return delegate.invoke();
        }
    }

    /**
     * Holds the request logic shared by both invokers. It reads the outer request's fields at call
     * time, and only the transport differs.
     */
    private class NetworkInvoker implements Invoker<T> {

        private HttpTransport transport;

        public NetworkInvoker(HttpTransport transport) {
            this.transport = transport;
        }

        public String getApiHost() {
            return host;
        }

        public String getSignKey() {
            return signKey;
        }

        public RequestConfig getRequestConfig() {
            return config;
        }

        public Map<String, String> getExtraParams() {
            return extraParams;
        }

        @Override
        public T invoke() throws RequestException {
            ApiResponse response = null;
            try {
                // A method value outside GET and POST falls to default and leaves response null.
                switch (method) {
                case HttpMethod.GET:
                    response = transport.httpGet(url);
                    break;
                case HttpMethod.POST:
                    response = transport.httpPost(url, toNameValuePairs(params));
                    break;
                default:
                    break;
                }
                if (response == null) {
                    // Caught by the catch just below, so an empty response is reported through
                    // handleError like any transport failure.
                    throw new HttpException();
                }
            } catch (ApiException | InternalException | HttpException e1) {
                // handleError always throws, so parsing below runs only with a non-null response.
                handleError(e1);
            }
            T result = null;
            try {
                result = parseResponse(response);
                if (result == null) {
                    throw new RequestException("解析失败");
                }
            } catch (Exception e1) {
                // This also catches the "解析失败" RequestException thrown above. handleError rewraps
                // it with the same message and resets its error code to -1.
                handleError(e1);
            }
            return result;
        }
    }

}
