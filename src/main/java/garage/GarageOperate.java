package garage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * 车库：用户加入车库的车型，保存在本地（SharedPreferences "garage"，JSON 列表），按加入顺序。
 * Called from background threads (CallalinConfig.execute), so every operation is synchronized.
 */
public class GarageOperate {

    private static final String PREF_NAME = "garage";
    private static final String KEY_CARS = "garage_cars";

    private static volatile GarageOperate instance;

    public static GarageOperate getInstance() {
        if (instance == null) {
            synchronized (GarageOperate.class) {
                if (instance == null) {
                    instance = new GarageOperate();
                }
            }
        }
        return instance;
    }

    private GarageOperate() {
    }

    private SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public synchronized List<CarEntity> getAll() {
        String json = prefs().getString(KEY_CARS, null);
        List<CarEntity> list = json == null ? null : JSON.parseArray(json, CarEntity.class);
        return list == null ? new ArrayList<CarEntity>() : list;
    }

    public synchronized boolean contains(int carId) {
        return containsId(carId);
    }

    private synchronized boolean containsId(long carId) {
        for (CarEntity car : getAll()) {
            if (car.getId() == carId) {
                return true;
            }
        }
        return false;
    }

    public synchronized int getCount() {
        return getAll().size();
    }

    /** Adds the car unless a car with its id is stored already. */
    public synchronized void add(CarEntity car) {
        if (car == null || containsId(car.getId())) {
            return;
        }
        List<CarEntity> list = getAll();
        list.add(car);
        prefs().edit().putString(KEY_CARS, JSON.toJSONString(list)).apply();
    }
}
