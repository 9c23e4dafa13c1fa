package presenter;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;
import com.solvino.qichebaojia.lib.model.entity.SearchCarConditionEntity;

import java.util.List;

import view.TagView;

/**
 * The popular select-car tags: GET /api/open/v3/condition-select-car/hot-tags.htm →
 * [SearchCarConditionEntity].
 */
public class TagPresenter extends BasePresenter<TagView> {

    public void loadTags() {
        new SimpleApiRequester<List<SearchCarConditionEntity>>("/api/open/v3/condition-select-car/hot-tags.htm", null,
                new TypeReference<List<SearchCarConditionEntity>>() {
                }.getType()).request(new ApiCallback<List<SearchCarConditionEntity>>() {
            @Override
            public void onApiSuccess(List<SearchCarConditionEntity> data) {
                if (getView() != null) {
                    getView().onTagsLoaded(data);
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                if (getView() != null) {
                    getView().onTagError(errorCode, message);
                }
            }

            @Override
            public void onNetError(String message) {
                if (getView() != null) {
                    getView().onTagNetworkError(message);
                }
            }
        });
    }
}
