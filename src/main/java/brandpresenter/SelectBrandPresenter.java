package brandpresenter;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;
import com.solvino.qichebaojia.lib.model.entity.BrandGroupEntity;

import java.util.List;

import brandview.BrandListView;

/**
 * The car-library brand list (grouped by initial): GET /api/open/v3/brand/group-list.htm. The
 * loading hint stays until an answer or an error.
 */
public class SelectBrandPresenter extends BasePresenter<BrandListView> {

    public SelectBrandPresenter(BrandListView view) {
        attachView(view);
    }

    public void loadBrandList() {
        getView().showLoading();
        new SimpleApiRequester<List<BrandGroupEntity>>("/api/open/v3/brand/group-list.htm", null,
                new TypeReference<List<BrandGroupEntity>>() {
                }.getType()).request(new ApiCallback<List<BrandGroupEntity>>() {
            @Override
            public void onApiSuccess(List<BrandGroupEntity> data) {
                getView().hideLoading();
                getView().showBrandList(data);
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                getView().hideLoading();
            }

            @Override
            public void onNetError(String message) {
                getView().hideLoading();
            }
        });
    }
}
