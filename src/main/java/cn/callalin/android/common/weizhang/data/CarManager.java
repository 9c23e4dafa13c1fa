package cn.callalin.android.common.weizhang.data;

import cn.callalin.android.common.store.Car;

import java.util.AbstractList;
import java.util.List;

/**
 * The home screen's name for the car store ({@link WeizhangManager}): its cars as a list whose
 * remove() deletes the car from the store (matched by number and search type).
 */
public class CarManager {

    private static final CarManager INSTANCE = new CarManager();

    public static CarManager getInstance() {
        return INSTANCE;
    }

    public List<Car> getCars() {
        final List<Car> cars = WeizhangManager.getInstance().getCars();
        return new AbstractList<Car>() {
            @Override
            public Car get(int index) {
                return cars.get(index);
            }

            @Override
            public int size() {
                return cars.size();
            }

            @Override
            public boolean remove(Object o) {
                return o instanceof Car && WeizhangManager.getInstance().removeCar((Car) o);
            }
        };
    }

    /** Changes through this manager are stored as they are made. */
    public void save() {
    }
}
