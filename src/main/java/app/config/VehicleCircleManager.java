/*
 * Keeps each car's circle model in memory and turns stored vehicles into CarModel lists for the
 * SDK car providers. addVehicle saves a vehicle to VehicleRepository and starts loadCircleModel,
 * which asks CarInfoLoader for car info. On success the listener stores the returned circle model
 * in circleModels, keyed by plate number, and getCircleModel reads it from there. A main-looper
 * Handler runs a delayed refresh, timed from a stored alarm time and interval; it shows a
 * notification and clears the alarm once the notification has been shown. One shared instance is
 * reached through getInstance.
 */
package app.config;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.saturn.sdk.model.CarModel;
import cn.callalin.android.saturn.sdk.provider.CarListProvider;
import cn.callalin.android.saturn.sdk.provider.UserCarSerialProvider;
import cn.callalin.calmetec.entity.CarCircleModel;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.utils.PreferenceUtils;
import cn.callalin.calmetec.weizhang.mvp.model.WeiZhangCarInfoModel;
import cn.callalin.calmetec.weizhang.request.RequestException;
import cn.callalin.calmetec.weizhang.request.WeakListenerRef;

import com.alibaba.fastjson.JSON;
import com.solvino.qichebaojia.lib.api.MaicheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.carinfo.CarInfoLoader;
import app.notify.NotificationHelper;
import vehicle.VehicleRepository;

public class VehicleCircleManager {
    private final VehicleRepository vehicleStore = VehicleRepository.getInstance();
    /**
     * Bound to the main looper, so the delayed refresh runs on the UI thread.
     * removeCallbacksAndMessages(null) clears every pending post on this handler, in both
     * scheduleRefresh and cancelRefresh.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Keyed by plate number (getCarno). It is filled only when the async load succeeds, so a
     * lookup made right after addVehicle can still return null.
     */
    private Map<String, CarCircleModel> circleModels = new HashMap<String, CarCircleModel>();

    /**
     * Holder idiom: the JVM creates the instance on the first call, and class initialisation makes
     * that creation thread-safe.
     */
    public static VehicleCircleManager getInstance() {
        return SingletonHolder.instance;
    }

    private VehicleCircleManager() {

    }

    /**
     * A null vehicle is ignored. Passing force=true drops any cached model for the plate, so it is
     * always reloaded.
     */
    public void addVehicle(VehicleEntity vehicle) {
        if (vehicle != null) {
            vehicleStore.saveVehicle(vehicle);
            loadCircleModel(vehicle, true);
        }
    }

    /**
     * Builds a new list on each call. It skips null vehicles and vehicles with an empty serial id,
     * and returns an empty list when the repository has no vehicles.
     */
    public List<CarModel> getCarModels() {
        List<CarModel> carModels = new ArrayList<>();

        List<VehicleEntity> cars = VehicleRepository.getInstance().getVehicles();
        if (CollectionUtils.isNotEmpty(cars)) {

            for (VehicleEntity car : cars) {
                if (car != null && !TextUtils.isEmpty(car.getSerialId())) {
                    CarModel carModel = new CarModel();
                    carModel.setSerialsId(car.getSerialId());
                    carModel.setCarName(car.getCarName());
                    carModel.setCarNo(car.getCarno());
                    carModel.setBrandId(car.getBrandId());
                    carModel.setCarImageUrl(car.getCarLogo());
                    carModels.add(carModel);
                }
            }
        }

        return carModels;
    }

    /**
     * The provider calls getCarModels on every getCarList, so it always reflects the repository as
     * it is at that moment.
     */
    public CarListProvider createCarProvider() {
        return new CarListProvider() {
            @Override
            public List<CarModel> getCarList() {
                return getCarModels();
            }
        };
    }

    public UserCarSerialProvider createUserCarProvider() {
        return new UserCarSerialProvider() {
            @Override
            public List<CarModel> getCarList() {
                List<CarModel> userCars = new ArrayList<CarModel>();
                List<CarModel> calmetecCars = getCarModels();
                // The user-car JSON from MaicheManager is parsed straight into CarModel objects. A
                // null result is tolerated just below.
                List<CarModel> maicheCars = JSON.parseArray(MaicheManager.getInstance().getUserCars(10), CarModel.class);

                if (calmetecCars != null) {
                    userCars.addAll(calmetecCars);
                }

                if (maicheCars != null) {
                    userCars.addAll(maicheCars);
                }

                // 按车系去重，保留先出现的车
                Map<String, CarModel> uniqueCarModelMap = new LinkedHashMap<String, CarModel>();
                // Local cars are added first, so a local car wins over a remote car with the same
                // serial. Example: local [A, B] and remote [B', C] give [A, B, C].
                for (CarModel userCar : userCars) {
                    if (userCar != null &&
                            !TextUtils.isEmpty(userCar.getSerialsId()) &&
                            !uniqueCarModelMap.containsKey(userCar.getSerialsId())) {
                        uniqueCarModelMap.put(userCar.getSerialsId(), userCar);
                    }
                }

                return new ArrayList<>(uniqueCarModelMap.values());
            }
        };
    }

    /**
     * Does nothing unless a positive begin time is stored. The interval is in minutes. Example:
     * begin 1,000,000 ms with interval 30 gives next 2,800,000. At now = 2,000,000 a refresh is
     * posted after 800,000 ms; if that time has already passed, the refresh runs at once.
     */
    public void scheduleRefresh() {
        long beginTime = PreferenceUtils.getEditCarAlarmTime();
        if (beginTime > 0) {
            long nextAlarmTime = beginTime + PreferenceUtils.getEditCarAlarmInterval() * 60000L;
            long delay = nextAlarmTime - System.currentTimeMillis();
            if (delay > 0 && handler != null) {
                // Clears earlier posts first, so at most one delayed refresh is pending.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshIfNeeded();
                    }
                }, delay);
            } else {
                refreshIfNeeded();
            }
        }
    }

    /**
     * The alarm is cleared only when showNotification returns true. Otherwise the stored alarm
     * stays, and nothing here posts another refresh.
     */
    private void refreshIfNeeded() {
        if (NotificationHelper.getInstance().showNotification()) {
            cancelRefresh();
        }
    }

    /**
     * Clears both the stored alarm and any pending post on the handler.
     */
    public void cancelRefresh() {
        PreferenceUtils.clearEditCarAlarm();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public CarCircleModel getCircleModel(String carNo) {
        return circleModels.get(carNo);
    }

    /**
     * car must not be null, since it is dereferenced at once. With a cached model and force=false
     * the method returns early. With force=true the entry is removed first, so a failed reload
     * leaves no entry at all. Info is requested only if the brand id or the car name is non-empty.
     */
    public void loadCircleModel(VehicleEntity car, boolean force) {
        if (circleModels.get(car.getCarno()) != null) {
            if (force) {
                removeCircleModel(car.getCarno());
            } else {
                return;
            }
        }

        if (!StringUtils.isEmpty(car.getBrandId()) || !StringUtils.isEmpty(car.getCarName())) {
            // The listener holds the manager through WeakListenerRef, and get() returns it. The
            // model is stored under the car returned in the result, not under the car passed in.
            CarInfoLoader.getInstance().loadCarInfo(car.getCarno(), car.getCarType(), new WeakListenerRef<VehicleCircleManager, Object>(this) {
                @Override
                public void onSuccess(@NonNull Object result) {
                    applyCarInfo((WeiZhangCarInfoModel) result);
                }

                public void applyCarInfo(@NonNull WeiZhangCarInfoModel carInfoModel) {
                    get().putCircleModel(carInfoModel.getCar(), carInfoModel.getCircleModel());
                }

                // Errors are ignored, so no circle model is stored for this plate.
                @Override
                public void onError(RequestException exception) {

                }
            });
        }
    }

    /**
     * Nothing is stored for a null car, a null plate or a null model.
     */
    public synchronized void putCircleModel(VehicleEntity car, CarCircleModel circleModel) {
        if (car != null && car.getCarno() != null && circleModel != null) {
            circleModels.put(car.getCarno(), circleModel);
        }
    }

    private synchronized void removeCircleModel(String carNo) {
        circleModels.remove(carNo);
    }

    private static class SingletonHolder {
        public static final VehicleCircleManager instance = new VehicleCircleManager();
    }
}
