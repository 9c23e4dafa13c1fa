package presenters;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.app.base.BasePagingPresenter;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.GenericPagingRsp;

import java.util.HashMap;
import java.util.Map;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import views.SerialNewsView;

/**
 * The news of one serial, 20 a page: GET /api/open/v3/serial/news-list.htm?serialId&cursor&limit
 * → GenericPagingRsp of ArticleListEntity. loadArticles shows the first page; reload (the list's
 * load-more) appends the next.
 */
public class SerialNewsPresenter extends BasePagingPresenter<SerialNewsView> {
    private final long serialId;

    public SerialNewsPresenter(long serialId) {
        this.serialId = serialId;
    }

    public void loadArticles() {
        resetCursor();
        request(false);
    }

    public void reload() {
        request(true);
    }

    private void request(final boolean more) {
        new Requester(serialId, cursor, (int) pageCount).request(new ApiCallback<GenericPagingRsp<ArticleListEntity>>() {
            @Override
            public void onApiSuccess(GenericPagingRsp<ArticleListEntity> data) {
                markDataLoaded(data);
                if (getView() == null) {
                    return;
                }
                if (more) {
                    getView().appendArticles(data == null ? null : data.getItemList());
                } else {
                    getView().showArticles(data == null ? null : data.getItemList());
                }
                getView().setHasMore(hasMore);
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                onError(more);
            }

            @Override
            public void onNetError(String message) {
                onError(more);
            }
        });
    }

    private void onError(boolean more) {
        if (getView() == null) {
            return;
        }
        if (more) {
            getView().onLoadMoreError();
        } else {
            getView().showLoadError();
        }
    }

    private static class Requester extends BaseApiRequester<GenericPagingRsp<ArticleListEntity>> {
        private final long serialId;
        private final long cursor;
        private final int limit;

        Requester(long serialId, long cursor, int limit) {
            this.serialId = serialId;
            this.cursor = cursor;
            this.limit = limit;
        }

        @Override
        protected String initURL() {
            return "/api/open/v3/serial/news-list.htm";
        }

        @Override
        protected Map<String, String> initParams() {
            Map<String, String> map = new HashMap<>();
            map.put("serialId", String.valueOf(serialId));
            map.put("cursor", String.valueOf(cursor));
            map.put("limit", String.valueOf(limit));
            return map;
        }

        @Override
        public void request(ApiCallback<GenericPagingRsp<ArticleListEntity>> callback) {
            sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<GenericPagingRsp<ArticleListEntity>>() {
            }.getType()));
        }
    }
}
