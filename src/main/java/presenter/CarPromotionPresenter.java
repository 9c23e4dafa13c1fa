package presenter;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.app.base.BasePagingPresenter;
import com.solvino.qichebaojia.lib.model.entity.CarPromotionEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.GenericPagingRsp;

import app.solbenix.CarPromotionView;

/**
 * The cars with dealer price cuts in a city, biggest cut first, one page at a time:
 * GET /api/open/v3/promotion/car-list.htm?cityCode&cursor&pageCount → GenericPagingRsp of
 * CarPromotionEntity.
 */
public class CarPromotionPresenter extends BasePagingPresenter<CarPromotionView> {

    public void loadPromotions(String cityCode) {
        resetCursor();
        load(cityCode, false);
    }

    public void loadMorePromotions(String cityCode) {
        load(cityCode, true);
    }

    private void load(String cityCode, final boolean more) {
        if (!more) {
            getView().showLoading(true);
        }
        new SimpleApiRequester<GenericPagingRsp<CarPromotionEntity>>("/api/open/v3/promotion/car-list.htm",
                SimpleApiRequester.query("cityCode", cityCode, "cursor", cursor, "pageCount", pageCount),
                new TypeReference<GenericPagingRsp<CarPromotionEntity>>() {
                }.getType()).request(new ApiCallback<GenericPagingRsp<CarPromotionEntity>>() {
            @Override
            public void onApiSuccess(GenericPagingRsp<CarPromotionEntity> page) {
                if (getView() == null) {
                    return;
                }
                markDataLoaded(page);
                getView().showLoading(false);
                if (more) {
                    getView().appendPromotionList(page == null ? null : page.getItemList());
                } else {
                    getView().showPromotionList(page == null ? null : page.getItemList());
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                fail(errorCode, message);
            }

            @Override
            public void onNetError(String message) {
                fail(-1, message);
            }

            private void fail(int errorCode, String message) {
                if (getView() == null) {
                    return;
                }
                getView().showLoading(false);
                if (more) {
                    getView().onPromotionMoreError(errorCode, message);
                } else {
                    getView().onPromotionError(errorCode, message);
                }
            }
        });
    }
}
