package presenter;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;
import com.solvino.qichebaojia.lib.model.entity.BrandGroupEntity;

import java.util.List;

import mvpview.SelectBrandView;

/**
 * All brands grouped by initial: GET /api/open/v3/brand/group-list.htm → [BrandGroupEntity].
 */
public class SelectBrandPresenter extends BasePresenter<SelectBrandView> {

    public SelectBrandPresenter(SelectBrandView view) {
        attachView(view);
    }

    public void loadBrandGroups() {
        new SimpleApiRequester<List<BrandGroupEntity>>("/api/open/v3/brand/group-list.htm", null,
                new TypeReference<List<BrandGroupEntity>>() {
                }.getType()).request(new ApiCallback<List<BrandGroupEntity>>() {
            @Override
            public void onApiSuccess(List<BrandGroupEntity> data) {
                if (getView() != null) {
                    getView().showBrandGroups(data);
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
            }

            @Override
            public void onNetError(String message) {
            }
        });
    }
}
