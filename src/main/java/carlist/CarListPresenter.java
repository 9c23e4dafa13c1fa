package carlist;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.app.common.AreaContext;
import com.solvino.qichebaojia.lib.model.entity.RecommendCar;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;

import java.util.List;

import carlistview.CarListView;

/**
 * The models of the step-2 serials plus the step-3 cars, for the guide home's step-3 card:
 * GET /api/open/v3/guide/car-list.htm?serialIds&carIds&cityCode → [RecommendCar].
 */
public class CarListPresenter extends BasePresenter<CarListView> {

    public void requestCars(List<Long> serialIds, List<Long> carIds, final boolean isAddCar) {
        new SimpleApiRequester<List<RecommendCar>>("/api/open/v3/guide/car-list.htm",
                SimpleApiRequester.query("serialIds", buycarpresenter.CarListPresenter.join(serialIds),
                        "carIds", buycarpresenter.CarListPresenter.join(carIds),
                        "cityCode", AreaContext.getInstance().getCityCode()),
                new TypeReference<List<RecommendCar>>() {
                }.getType()).request(new ApiCallback<List<RecommendCar>>() {
            @Override
            public void onApiSuccess(List<RecommendCar> data) {
                if (getView() == null) {
                    return;
                }
                if (data == null || data.isEmpty()) {
                    getView().onEmptyCars(data);
                } else {
                    getView().showCars(data, isAddCar);
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                if (getView() != null) {
                    getView().onLoadFailed(errorCode, message, isAddCar);
                }
            }

            @Override
            public void onNetError(String message) {
                if (getView() != null) {
                    getView().onNetError(message, isAddCar);
                }
            }
        });
    }
}
