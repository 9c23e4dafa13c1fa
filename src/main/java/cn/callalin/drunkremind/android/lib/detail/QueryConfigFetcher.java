/*
 * Turns one remote query-config request into a single callback. Success hands the response, cast
 * to QueryConfig, to the caller, while network and server errors both hand null, so callers must
 * accept a null config. Each call builds its own remote object and request.
 */
package cn.callalin.drunkremind.android.lib.detail;

import cn.callalin.drunkremind.android.lib.base.BaseRequestCallback;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;

import remote.QueryConfigRemote;

public class QueryConfigFetcher {
    public interface QueryConfigCallback {
        void onConfigLoaded(QueryConfig queryConfig);
    }

    public static void fetchQueryConfig(final QueryConfigCallback callback) {
        QueryConfigRemote optimusQueryConfigModel = new QueryConfigRemote();
        optimusQueryConfigModel.getQueryConfig().execute(new BaseRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                deliverConfig((QueryConfig) data);
            }

            @Override
            protected void onNetError(String message) {
                callback.onConfigLoaded(null);
            }

            @Override
            protected void onError(int errorCode, String message) {
                callback.onConfigLoaded(null);
            }

            // Used only by the success path. The cast above throws if the response is not a
            // QueryConfig.
            public void deliverConfig(QueryConfig config) {
                callback.onConfigLoaded(config);
            }
        });
    }
}
