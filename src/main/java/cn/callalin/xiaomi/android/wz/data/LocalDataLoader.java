package cn.callalin.xiaomi.android.wz.data;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.calmetec.entity.VehicleEntity;

import java.util.List;

import vehicle.VehicleRepository;

/**
 * Reads the locally stored cars once in the background start phase, after the violation database
 * is opened, so the home list does not wait for the first read.
 */
public class LocalDataLoader {
    private LocalDataLoader() {
    }

    public static void load() {
        List<VehicleEntity> vehicles = VehicleRepository.getInstance().getVehicles();
        LogUtils.d("LocalDataLoader", "local cars: " + (vehicles == null ? 0 : vehicles.size()));
    }
}
