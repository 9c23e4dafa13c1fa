package cn.callalin.android.common.weizhang.data;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.common.util.NetUtils;
import cn.callalin.android.common.store.Car;

/**
 * The user's cars of the legacy apps with their last violation results, kept in one file in the
 * app's private storage. getCars()/getCarList() hand out the live list.
 */
public class WeizhangManager {

    private static final String TAG = "WeizhangManager";
    private static final String STORE_FILE = "weizhang_cars.dat";

    private static WeizhangManager instance;

    private final List<Car> cars = new ArrayList<Car>();
    private final File storeFile;

    public static synchronized WeizhangManager getInstance() {
        if (instance == null) {
            instance = new WeizhangManager(NetUtils.appContext());
        }
        return instance;
    }

    private WeizhangManager(Context context) {
        storeFile = new File(context.getFilesDir(), STORE_FILE);
        load();
    }

    public List<Car> getCars() {
        return cars;
    }

    public List<Car> getCarList() {
        return cars;
    }

    /**
     * Adds a car; false when a car with the same plate and plate type is already stored or the
     * list cannot be written.
     */
    public synchronized boolean addCar(Car car) {
        if (car == null || find(car) >= 0) {
            return false;
        }
        car.setNew(false);
        cars.add(car);
        return save();
    }

    /** Stores the changes of a car already in the list (found by identity, else by plate). */
    public synchronized boolean updateCar(Car car) {
        if (car == null) {
            return false;
        }
        int index = cars.indexOf(car);
        if (index < 0) {
            index = find(car);
        }
        if (index < 0) {
            return false;
        }
        cars.set(index, car);
        return save();
    }

    /** Updates the car when stored, adds it otherwise. */
    public synchronized boolean saveCar(Car car) {
        if (car == null) {
            return false;
        }
        return cars.contains(car) || find(car) >= 0 ? updateCar(car) : addCar(car);
    }

    /** Removes the stored car with the same plate and plate type (a copy of it will do). */
    public synchronized boolean removeCar(Car car) {
        if (car == null) {
            return false;
        }
        int index = cars.indexOf(car);
        if (index < 0) {
            index = find(car);
        }
        if (index < 0) {
            return false;
        }
        cars.remove(index);
        return save();
    }

    /** Stores a query answer with the car; a successful one replaces its violation list. */
    public synchronized void saveResult(Car car, WeizhangQuery query) {
        if (car == null || query == null || query.getResponse() == null) {
            return;
        }
        car.setWeizhangResult(query.getResponse(), query.isSuccess(), query.getWeizhangList());
        if (query.isSuccess()) {
            car.setHasChangedForWeizhang(false);
        }
        if (cars.contains(car) || find(car) >= 0) {
            updateCar(car);
        }
    }

    public void saveQueryResult(Car car, WeizhangQuery query) {
        saveResult(car, query);
    }

    private int find(Car car) {
        for (int i = 0; i < cars.size(); i++) {
            Car c = cars.get(i);
            if (c.getFullCarNumber().equals(car.getFullCarNumber())
                    && eq(c.getSearchCarType(), car.getSearchCarType())) {
                return i;
            }
        }
        return -1;
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null || b.length() == 0 : a.equals(b) || (b == null && a.length() == 0);
    }

    @SuppressWarnings("unchecked")
    private void load() {
        if (!storeFile.exists()) {
            return;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(storeFile));
            cars.addAll((List<Car>) in.readObject());
        } catch (Exception e) {
            Log.w(TAG, "cannot read stored cars: " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                    // closing only
                }
            }
        }
    }

    /** Writes the list as it is now, e.g. after a car was removed from getCars(). */
    public synchronized boolean save() {
        File tmp = new File(storeFile.getPath() + ".tmp");
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(tmp));
            out.writeObject(new ArrayList<Car>(cars));
            out.close();
            out = null;
            return tmp.renameTo(storeFile);
        } catch (Exception e) {
            Log.w(TAG, "cannot write cars: " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                    // closing only
                }
            }
        }
    }
}
