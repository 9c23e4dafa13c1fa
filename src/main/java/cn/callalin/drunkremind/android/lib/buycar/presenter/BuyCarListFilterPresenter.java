package cn.callalin.drunkremind.android.lib.buycar.presenter;

import cn.callalin.drunkremind.android.lib.base.BaseRequestCallback;
import cn.callalin.drunkremind.android.lib.buycar.BuyCarListView;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import remote.BuyCarListRemote;
import remote.CarListResult;

/**
 * Loads the first page (20 cars) of the used cars matching a filter in a city.
 */
public class BuyCarListFilterPresenter {
    public static final int PAGE_SIZE = 20;
    private final BuyCarListRemote remote;
    private BuyCarListView view;
    private int page = 1;

    public BuyCarListFilterPresenter(BuyCarListRemote remote) {
        this.remote = remote;
    }

    public void attachView(BuyCarListView view) {
        this.view = view;
    }

    public void loadCarList(FilterParam filterParam, String cityCode) {
        page = 1;
        load(filterParam, cityCode);
    }

    public void loadMore(FilterParam filterParam, String cityCode) {
        page++;
        load(filterParam, cityCode);
    }

    private void load(FilterParam filterParam, String cityCode) {
        final int requestedPage = page;
        remote.getCarList(filterParam, cityCode, page, PAGE_SIZE).execute(new BaseRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                CarListResult result = (CarListResult) data;
                if (view != null) {
                    view.onCarListLoaded(result == null ? 0 : result.total, result == null ? null : result.itemList);
                }
            }

            @Override
            protected void onError(int errorCode, String message) {
                if (page == requestedPage && page > 1) {
                    page--;
                }
                if (view != null) {
                    view.onCarListError(errorCode, message);
                }
            }

            @Override
            protected void onNetError(String message) {
                if (page == requestedPage && page > 1) {
                    page--;
                }
                if (view != null) {
                    view.onCarListNetError(message);
                }
            }
        });
    }
}
