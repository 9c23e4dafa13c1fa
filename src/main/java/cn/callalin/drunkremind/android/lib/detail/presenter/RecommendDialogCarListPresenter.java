package cn.callalin.drunkremind.android.lib.detail.presenter;

import contract.RecommendCarListView;
import cn.callalin.drunkremind.android.lib.base.BaseRequestCallback;
import remote.AdViewBase;
import remote.CarListResult;

/**
 * Loads the cars recommended around a price in a city.
 */
public class RecommendDialogCarListPresenter {
    private final AdViewBase remote;
    private RecommendCarListView view;

    public RecommendDialogCarListPresenter(AdViewBase remote) {
        this.remote = remote;
    }

    public void attachView(RecommendCarListView view) {
        this.view = view;
    }

    public void loadCarList(String cityCode, int limit, int minPrice, int maxPrice) {
        remote.getRecommendCarList(cityCode, limit, minPrice, maxPrice).execute(new BaseRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                CarListResult result = (CarListResult) data;
                if (view != null) {
                    view.onShowAd(result != null && result.showAd);
                    view.onCarListLoaded(result == null ? null : result.itemList);
                }
            }

            @Override
            protected void onError(int errorCode, String message) {
                if (view != null) {
                    view.onCarListError(errorCode, message);
                }
            }

            @Override
            protected void onNetError(String message) {
                if (view != null) {
                    view.onCarListNetError(message);
                }
            }
        });
    }
}
