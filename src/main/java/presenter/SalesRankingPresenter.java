package presenter;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;
import com.solvino.qichebaojia.lib.model.entity.RankingTagEntity;

import java.util.List;

import view.SalesRankingView;

/**
 * The tabs of the sales ranking: GET /api/open/v3/ranking/tag-list.htm → [RankingTagEntity].
 */
public class SalesRankingPresenter extends BasePresenter<SalesRankingView> {

    public SalesRankingPresenter(SalesRankingView view) {
        attachView(view);
    }

    public void loadTags() {
        getView().showLoading();
        new SimpleApiRequester<List<RankingTagEntity>>("/api/open/v3/ranking/tag-list.htm", null,
                new TypeReference<List<RankingTagEntity>>() {
                }.getType()).request(new ApiCallback<List<RankingTagEntity>>() {
            @Override
            public void onApiSuccess(List<RankingTagEntity> data) {
                getView().hideLoading();
                getView().showTags(data);
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                getView().onLoadError();
            }

            @Override
            public void onNetError(String message) {
                getView().onNetError();
            }
        });
    }
}
