package fetcher;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.List;

/**
 * Reads lists from the community (saturn) server, http://saturn.api.example. A list answer is
 * data: [item, ...]; with a page model in cursor mode the cursor is sent and the next one read
 * from the answer's "cursor".
 */
public class DataFetcher {
    private static final DataFetcher INSTANCE = new DataFetcher();

    private final Fetcher fetcher = new Fetcher();

    public static DataFetcher getInstance() {
        return INSTANCE;
    }

    private DataFetcher() {
    }

    public Fetcher getFetcher() {
        return fetcher;
    }

    public static class Fetcher extends BaseApi {
        @Override
        protected String getApiHost() {
            return "http://saturn.api.example";
        }

        @Override
        protected String getSignKey() {
            return "YOUR_SIGN_KEY";
        }

        public <T> List<T> fetchList(StringBuilder url, PageModel pageModel, Class<T> clazz)
                throws ApiException, HttpException, InternalException {
            if (pageModel != null && pageModel.getCursor() != null) {
                url.append(url.indexOf("?") < 0 ? '?' : '&').append("cursor=").append(pageModel.getCursor());
            }
            ApiResponse response = httpGet(url.toString());
            if (pageModel != null) {
                pageModel.setNextPageCursor(response.getJsonObject().getString("cursor"));
            }
            return response.getDataArray(clazz);
        }
    }
}
