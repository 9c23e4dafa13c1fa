package app.carinfo;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.calmetec.entity.CarCircleModel;
import cn.callalin.calmetec.entity.CityInputEntity;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.weizhang.model.StepQueryModel;
import cn.callalin.calmetec.weizhang.model.WeiZhangQueryModel;
import cn.callalin.calmetec.weizhang.mvp.model.WeiZhangCarInfoModel;
import cn.callalin.calmetec.weizhang.request.FragmentRef;
import cn.callalin.calmetec.weizhang.request.RequestException;
import cn.callalin.calmetec.weizhang.request.ResponseListener;
import cn.callalin.calmetec.weizhang.request.ThreadPool;
import cn.callalin.android.core.api.exception.WeakRefLostException;
import vehicle.VehicleRepository;
import weizhang.nav.CityAreaMapper;
import weizhang.violation.ViolationManager;

/**
 * 车辆信息与违章查询的入口：车辆信息（本地车辆 + 车友圈）、违章查询请求的构建与执行、违章缓存。
 * The violation query and its cache are ViolationManager's; the query city is the city of the
 * plate prefix, and the query inputs are the ones saved for the car in that city.
 */
public class CarInfoLoader {

    /** uiType of ViolationManager.getCachedModel that returns the whole cached model. */
    private static final int UI_TYPE_ALL = 2;

    private static final CarInfoLoader INSTANCE = new CarInfoLoader();

    public static CarInfoLoader getInstance() {
        return INSTANCE;
    }

    private CarInfoLoader() {
    }

    /** The query city of a plate: the city of its two-character prefix. */
    public String getCityCode(String carNo) {
        if (carNo == null || carNo.length() < 2) {
            return "";
        }
        String cityCode = CityAreaMapper.toCityCode(VehicleRepository.getInstance().getCityNameByPrefix(carNo.substring(0, 2)));
        return cityCode == null ? "" : cityCode;
    }

    // ======================== 车辆信息 ========================

    /** Loads the car and its circle in the background and answers on the main thread. */
    public void loadCarInfo(final String carNo, final String carType, final ResponseListener listener) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final WeiZhangCarInfoModel model = loadCarInfoSync(carNo, carType);
                MainThreadUtils.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        try {
                            if (model == null) {
                                listener.onError(new RequestException("car not found: " + carNo));
                            } else {
                                listener.onSuccess(model);
                            }
                        } catch (WeakRefLostException ignored) {
                        }
                    }
                });
            }
        });
    }

    public void queryCarInfo(String carNo, String carType, ResponseListener listener) {
        loadCarInfo(carNo, carType, listener);
    }

    /** The car as stored, with its circle; null when the car is not stored. */
    public WeiZhangCarInfoModel loadCarInfoSync(String carNo, String carType) {
        VehicleEntity car = VehicleRepository.getInstance().findVehicle(carNo, carType);
        if (car == null) {
            return null;
        }
        CarCircleModel circle = null;
        if (!TextUtils.isEmpty(car.getSerialId()) || !TextUtils.isEmpty(car.getBrandId())) {
            circle = new CarCircleModel(car.getSerialId(), car.getBrandId(), car.getCarName());
        }
        return new WeiZhangCarInfoModel(car, circle);
    }

    /** When the car's violations were last fetched (the cached query's update time). */
    public QueryInfo queryCarInfo(String carNo, String carType) {
        WeiZhangQueryModel model = loadCachedModel(carNo, carType, UI_TYPE_ALL);
        return new QueryInfo(model == null ? null : model.getUpdateTime());
    }

    public static class QueryInfo {
        private final Date lastCheckTime;

        QueryInfo(Date lastCheckTime) {
            this.lastCheckTime = lastCheckTime;
        }

        public Date getLastCheckTime() {
            return lastCheckTime;
        }
    }

    // ======================== 违章查询 ========================

    /** The query of a car in its plate city, with the inputs saved for it there. */
    public StepQueryModel buildRequest(String carNo, String carType) {
        String cityCode = getCityCode(carNo);
        StepQueryModel model = new StepQueryModel();
        model.setCarNo(carNo);
        model.setCarType(carType);
        model.setCityCode(cityCode);
        Map<String, String> params = new HashMap<>();
        List<CityInputEntity> inputs = VehicleRepository.getInstance().getCityInputs(carNo, carType, cityCode);
        if (inputs != null) {
            for (CityInputEntity input : inputs) {
                if (input.getInputName() != null && input.getInputValue() != null) {
                    params.put(input.getInputName(), input.getInputValue());
                }
            }
        }
        model.setParams(params);
        return model;
    }

    public StepQueryModel createStepModel(String carNo, String carType) {
        return buildRequest(carNo, carType);
    }

    /** Queries the violations from the network; the callback gets the model (or null) on the main thread. */
    public <W extends Fragment> void execute(StepQueryModel model, FragmentRef<W, WeiZhangQueryModel> callback) {
        ViolationManager.queryViolation(model, callback, true);
    }

    @SuppressWarnings("unchecked")
    public void queryRemote(StepQueryModel model, FragmentRef callback) {
        ViolationManager.queryViolation(model, callback, true);
    }

    /** The cached query of the car (see ViolationManager.getCachedModel for uiType); may be null. */
    public WeiZhangQueryModel loadCachedModel(String carNo, String carType, int uiType) {
        return ViolationManager.getCachedModel(carNo, carType, getCityCode(carNo), uiType);
    }

    /** The cached query of the car, or an empty model (no records, count 0) when there is none. */
    @NonNull
    public WeiZhangQueryModel findQueryModel(String carNo, String carType) {
        WeiZhangQueryModel model = loadCachedModel(carNo, carType, UI_TYPE_ALL);
        if (model == null) {
            model = new WeiZhangQueryModel();
            model.setCarNo(carNo);
            model.setCarType(carType);
            model.setCityCode(getCityCode(carNo));
        }
        return model;
    }

    /**
     * Called once a query succeeded. ViolationManager stored that result over the car's previous
     * one before handing it on, and the success broadcast's receivers (home deals and car rows)
     * read it from there, so no older query of the car is left to drop.
     */
    public void clearCache(String carNo, String carType) {
    }
}
