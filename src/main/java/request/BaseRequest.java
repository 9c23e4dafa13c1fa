package request;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.BaseApi;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import videoapi.ApiCallback;
import videoapi.BaseApiRequest;

/**
 * A request of the short-video API (http://video-api.example) with its method: GET (0, the
 * default) sends the parameters in the query, POST (1) as a form.
 */
public abstract class BaseRequest<T> extends BaseApiRequest<T> {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    private static final String HOST = "http://video-api.example";

    protected int method() {
        return METHOD_GET;
    }

    public abstract void request(RequestCallback<T> callback);

    @Override
    public void send(final ApiCallback<T> callback) {
        request(new RequestCallback<T>() {
            @Override
            public void onApiSuccess(T data) {
                callback.onApiSuccess(data);
            }

            @Override
            public void onNetError(String message) {
                callback.onNetError(message);
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                callback.onFailLoaded(errorCode, message);
            }
        });
    }

    @Override
    public ApiResponse sendSyncRequest() throws Exception {
        if (method() != METHOD_POST) {
            return super.sendSyncRequest();
        }
        List<NameValuePair> form = new ArrayList<>();
        Map<String, String> params = initParams();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    form.add(new BasicNameValuePair(e.getKey(), e.getValue()));
                }
            }
        }
        return new PostApi().post(initURL(), form);
    }

    private static final class PostApi extends BaseApi {
        @Override
        protected String getApiHost() {
            return HOST;
        }

        @Override
        protected String getSignKey() {
            return "*#06#video";
        }

        ApiResponse post(String path, List<NameValuePair> form) throws Exception {
            return httpPost(path, form);
        }
    }
}
