package cn.callalin.xiaomi.android.wz.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import cn.callalin.android.core.utils.CityPicker;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.utils.PreferenceUtils;

import java.util.List;

import app.config.VehicleCircleManager;
import vehicle.VehicleRepository;

/**
 * Small helpers of the violation app.
 */
public class WzUtils {
    private static final String TAG = "WzUtils";

    private WzUtils() {
    }

    /**
     * Loads the app preferences; called from the background start phase, where the load is forced.
     */
    public static void init() {
        PreferenceUtils.init();
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.d(TAG, e);
            return "";
        }
    }

    public static void saveNewCarFlag(String carNo, String carType, boolean newCar) {
        PreferenceUtils.saveNewCarFlag(carNo, carType, newCar);
    }

    /**
     * Opens the city list; the picked city comes back to onActivityResult under requestCode with
     * the extras RESULT_CITY_CODE and RESULT_CITY_NAME.
     */
    public static void startCitySelect(Activity activity, int requestCode) {
        CityPicker.open(activity, requestCode);
    }

    /**
     * Brings the circle data of every stored car up to date; cars whose data is already held are
     * not fetched again. Runs off the main thread.
     */
    public static void sync() {
        List<VehicleEntity> vehicles = VehicleRepository.getInstance().getVehicles();
        if (CollectionUtils.isEmpty(vehicles)) {
            return;
        }
        for (VehicleEntity vehicle : vehicles) {
            if (VehicleCircleManager.getInstance().getCircleModel(vehicle.getCarno()) == null) {
                VehicleCircleManager.getInstance().loadCircleModel(vehicle, false);
            }
        }
    }
}
