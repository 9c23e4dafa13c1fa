package buycarpresenter;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.app.common.AreaContext;
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanModel;
import com.solvino.qichebaojia.lib.model.entity.RecommendCar;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;

import java.util.ArrayList;
import java.util.List;

import buycarview.CarListView;

/**
 * The models of step 3: GET /api/open/v3/guide/car-list.htm?serialIds&carIds&cityCode →
 * [RecommendCar] (the models of the step-2 serials plus the cars added by id). Adding or
 * replacing cars asks the same path for just those ids; the selection is kept in PelmeVanModel,
 * whose step-3 list follows what is loaded and added, so only picks among the listed cars stay.
 * onAddCarFinished is the view's network-error path.
 */
public class CarListPresenter extends BasePresenter<CarListView> {
    private static final TypeReference<List<RecommendCar>> LIST = new TypeReference<List<RecommendCar>>() {
    };

    public void loadCars(List<Long> serialIds, List<Long> carIds, final boolean isAddCar) {
        request(serialIds, carIds, new ApiCallback<List<RecommendCar>>() {
            @Override
            public void onApiSuccess(List<RecommendCar> data) {
                PelmeVanModel.get().replaceCarIdInThree(ids(data));
                if (getView() != null) {
                    getView().onCarsLoaded(data, false);
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                if (getView() != null) {
                    getView().onAddCarFailed(errorCode, message, isAddCar);
                }
            }

            @Override
            public void onNetError(String message) {
                if (getView() != null) {
                    getView().onAddCarFinished(message, isAddCar);
                }
            }
        });
    }

    public void addCar(List<Long> carIds, final boolean showToastMsg) {
        request(null, carIds, new ApiCallback<List<RecommendCar>>() {
            @Override
            public void onApiSuccess(List<RecommendCar> data) {
                PelmeVanModel.get().addCarIdInThree(ids(data));
                if (getView() != null) {
                    getView().onCarsLoaded(data, true);
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                if (getView() != null) {
                    getView().onAddCarFailed(errorCode, message, showToastMsg);
                }
            }

            @Override
            public void onNetError(String message) {
                if (getView() != null) {
                    getView().onAddCarFinished(message, showToastMsg);
                }
            }
        });
    }

    public void replaceCar(List<Long> carIds) {
        request(null, carIds, new ApiCallback<List<RecommendCar>>() {
            @Override
            public void onApiSuccess(List<RecommendCar> data) {
                if (getView() != null) {
                    getView().onCarReplaced(data);
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                if (getView() != null) {
                    getView().onReplaceCarFailed(errorCode, message);
                }
            }

            @Override
            public void onNetError(String message) {
                if (getView() != null) {
                    getView().onReplaceCarError(message);
                }
            }
        });
    }

    /**
     * Keeps the checked models of step 3 for the later steps.
     */
    public void saveSelectedCars(List<Long> selectedCarIds) {
        PelmeVanModel model = PelmeVanModel.get();
        model.setSelectedCarIdInThree(selectedCarIds);
        model.save();
    }

    private void request(List<Long> serialIds, List<Long> carIds, ApiCallback<List<RecommendCar>> callback) {
        new SimpleApiRequester<List<RecommendCar>>("/api/open/v3/guide/car-list.htm",
                SimpleApiRequester.query("serialIds", join(serialIds), "carIds", join(carIds),
                        "cityCode", AreaContext.getInstance().getCityCode()),
                LIST.getType()).request(callback);
    }

    /** The listed models' ids, which the guide keeps as step 3's list (its picks are pruned to them). */
    private static List<Long> ids(List<RecommendCar> cars) {
        List<Long> ids = new ArrayList<>();
        if (cars != null) {
            for (RecommendCar car : cars) {
                ids.add(car.getModel().getId());
            }
        }
        return ids;
    }

    public static String join(List<?> ids) {
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Object id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }
}
