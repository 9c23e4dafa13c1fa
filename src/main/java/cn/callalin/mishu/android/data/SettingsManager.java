package cn.callalin.mishu.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.common.config.CallalinConfig;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** The mishu cars, kept as JSON in the "misu_cars" preferences. */
public class SettingsManager {

    private final List<Car2> cars = new ArrayList<Car2>();

    public SettingsManager() {
        String json = prefs().getString("cars", null);
        if (json != null) {
            try {
                JSONArray a = new JSONArray(json);
                for (int i = 0; i < a.length(); i++) {
                    cars.add(Car2.fromJson(a.getJSONObject(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences("misu_cars", Context.MODE_PRIVATE);
    }

    public List getCars() {
        return cars;
    }

    /** Adds a new car (stored as not new any more). */
    public synchronized boolean addCar(Car2 car) {
        if (cars.contains(car)) {
            return false;
        }
        Car2 stored = car.copy();
        stored.setNew(false);
        cars.add(stored);
        car.setNew(false);
        return save();
    }

    /** Replaces the stored car with the same plate. */
    public synchronized boolean updateCar(Car2 car) {
        int i = cars.indexOf(car);
        if (i < 0) {
            return false;
        }
        cars.set(i, car.copy());
        return save();
    }

    public synchronized boolean removeCar(Car2 car) {
        return cars.remove(car) && save();
    }

    public synchronized boolean save() {
        JSONArray a = new JSONArray();
        try {
            for (Car2 c : cars) {
                a.put(c.toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return prefs().edit().putString("cars", a.toString()).commit();
    }
}
