package compare;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.db.Compare;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * The car comparison list (at most 20 models by the callers' rule), newest first, kept as JSON in
 * the private prefs file "mcbd_compare".
 */
public class CompareManager {
    private static final String PREFS = "mcbd_compare";
    private static final String KEY = "list";
    private static final CompareManager INSTANCE = new CompareManager();
    private List<Compare> compares;

    public static CompareManager getInstance() {
        return INSTANCE;
    }

    private List<Compare> list() {
        if (compares == null) {
            String json = CallalinConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
            List<Compare> read = null;
            try {
                read = json == null ? null : JSON.parseArray(json, Compare.class);
            } catch (RuntimeException ignored) {
            }
            compares = read != null ? read : new ArrayList<Compare>();
        }
        return compares;
    }

    private void save() {
        CallalinConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY, JSON.toJSONString(compares)).apply();
    }

    public synchronized boolean contains(long carId) {
        for (Compare compare : list()) {
            if (compare.getCarId() == carId) {
                return true;
            }
        }
        return false;
    }

    public synchronized void add(CarEntity car) {
        if (car == null || contains(car.getId())) {
            return;
        }
        Compare compare = new Compare();
        compare.setCarId(car.getId());
        compare.setCarName(car.getName());
        compare.setCarYear(car.getYear());
        compare.setSerialId(car.getSerialId());
        compare.setSerialName(car.getSerialName());
        compare.setLogoUrl(car.getSerialLogoUrl());
        compare.setCreateTime(System.currentTimeMillis());
        list().add(0, compare);
        save();
    }

    public synchronized void remove(long carId) {
        List<Compare> list = list();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getCarId() == carId) {
                list.remove(i);
            }
        }
        save();
    }

    public synchronized int getCount() {
        return list().size();
    }

    public synchronized List<Compare> getCompareList() {
        return new ArrayList<>(list());
    }
}
