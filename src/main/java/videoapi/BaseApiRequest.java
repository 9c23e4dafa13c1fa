package videoapi;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.api.exception.ApiException;

/**
 * A GET request of the short-video API: the subclass names the path and the parameters; the
 * answer's "data" is mapped to the callback's type.
 */
public abstract class BaseApiRequest<T> {
    static final String HOST = "http://video-api.example";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected abstract String initURL();

    protected abstract Map<String, String> initParams();

    public abstract void send(ApiCallback<T> callback);

    private static final class Api extends BaseApi {
        @Override
        protected String getApiHost() {
            return HOST;
        }

        @Override
        protected String getSignKey() {
            return "*#06#video";
        }

        ApiResponse get(String path) throws Exception {
            return httpGet(path);
        }
    }

    String buildPath() {
        StringBuilder sb = new StringBuilder(initURL());
        Map<String, String> params = initParams();
        if (params != null && !params.isEmpty()) {
            char sep = sb.indexOf("?") >= 0 ? '&' : '?';
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                try {
                    sb.append(sep).append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException ex) {
                    throw new IllegalStateException(ex);
                }
                sep = '&';
            }
        }
        return sb.toString();
    }

    /** Sends the request on the calling thread. */
    public ApiResponse sendSyncRequest() throws Exception {
        return new Api().get(buildPath());
    }

    /** Sends the request off the main thread and reports to the callback on it. */
    protected void execute(final TypedCallback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiResponse response = sendSyncRequest();
                    if (response.isSuccess()) {
                        String data = response.getJsonObject().getString("data");
                        final T value = data == null ? null : (T) JSON.parseObject(data, callback.type);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.callback.onApiSuccess(value);
                            }
                        });
                    } else {
                        final int code = response.getErrorCode();
                        final String message = response.getMessage();
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.callback.onFailLoaded(code, message);
                            }
                        });
                    }
                } catch (final ApiException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback.onFailLoaded(-1, e.getMessage());
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback.onNetError(e.getMessage());
                        }
                    });
                }
            }
        });
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    /** A callback and the type its data is mapped to. */
    public static class TypedCallback<T> {
        final ApiCallback<T> callback;
        final Type type;

        public TypedCallback(ApiCallback<T> callback, Type type) {
            this.callback = callback;
            this.type = type;
        }
    }
}
