package app.history.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.model.entity.db.Favorite;
import com.solvino.qichebaojia.lib.model.entity.db.History;
import com.solvino.qichebaojia.lib.model.entity.db.Order;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * The car-price library's local store: browsing history (type 0 serial, type 1 car), orders
 * (enquiries and price reminders) and favourite serials. Kept as JSON lists in the private prefs
 * file "mcbd_local_store"; newest entries first.
 */
public class HistoryManager {
    public static final int TYPE_SERIAL = 0;
    public static final int TYPE_CAR = 1;
    private static final int MAX_HISTORY = 100;
    private static final String PREFS = "mcbd_local_store";
    private static final String KEY_HISTORY = "history";
    private static final String KEY_ORDER = "order";
    private static final String KEY_FAVORITE = "favorite";

    private static final HistoryManager INSTANCE = new HistoryManager();

    private List<History> histories;
    private List<Order> orders;
    private List<Favorite> favorites;

    public static HistoryManager getInstance() {
        return INSTANCE;
    }

    private HistoryManager() {
    }

    private SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private <T> List<T> read(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        List<T> list = null;
        if (json != null) {
            try {
                list = JSON.parseArray(json, type);
            } catch (RuntimeException ignored) {
            }
        }
        return list != null ? list : new ArrayList<T>();
    }

    private void write(String key, List<?> list) {
        prefs().edit().putString(key, JSON.toJSONString(list)).apply();
    }

    private synchronized List<History> histories() {
        if (histories == null) {
            histories = read(KEY_HISTORY, History.class);
        }
        return histories;
    }

    private synchronized List<Order> orders() {
        if (orders == null) {
            orders = read(KEY_ORDER, Order.class);
        }
        return orders;
    }

    private synchronized List<Favorite> favorites() {
        if (favorites == null) {
            favorites = read(KEY_FAVORITE, Favorite.class);
        }
        return favorites;
    }

    // ---- history ----

    /**
     * Records a visit to a serial page; an earlier visit of the same serial moves to the top.
     */
    public synchronized void addSerialHistory(SerialEntity serial) {
        if (serial == null) {
            return;
        }
        History history = new History();
        history.setType(TYPE_SERIAL);
        history.setSerialId(serial.getId());
        history.setSerialName(serial.getName());
        history.setLogoUrl(serial.getLogoUrl());
        history.setBrandId(serial.getBrandId());
        history.setPrice(serial.getMinPrice());
        addHistory(history);
    }

    /**
     * Records a visit to a car (model) page.
     */
    public synchronized void addCarHistory(CarEntity car) {
        if (car == null) {
            return;
        }
        History history = new History();
        history.setType(TYPE_CAR);
        history.setCarId(car.getId());
        history.setCarName(car.getName());
        history.setCarYear(car.getYear());
        history.setSerialId(car.getSerialId());
        history.setSerialName(car.getSerialName());
        history.setLogoUrl(car.getSerialLogoUrl());
        history.setPrice(car.getPrice());
        addHistory(history);
    }

    private void addHistory(History history) {
        List<History> list = histories();
        for (int i = list.size() - 1; i >= 0; i--) {
            History old = list.get(i);
            if (old.getType() == history.getType()
                    && (history.getType() == TYPE_CAR ? old.getCarId() == history.getCarId() : old.getSerialId() == history.getSerialId())) {
                list.remove(i);
            }
        }
        long now = System.currentTimeMillis();
        // Ids must stay unique (deleteHistory removes by id), also for visits in the same millisecond.
        long id = now;
        for (History old : list) {
            id = Math.max(id, old.getId() + 1);
        }
        history.setId(id);
        history.setUpdateTime(now);
        list.add(0, history);
        while (list.size() > MAX_HISTORY) {
            list.remove(list.size() - 1);
        }
        write(KEY_HISTORY, list);
    }

    public synchronized List<History> getHistoryList() {
        return new ArrayList<>(histories());
    }

    public synchronized List<History> getHistoryByType(int type) {
        List<History> result = new ArrayList<>();
        for (History history : histories()) {
            if (history.getType() == type) {
                result.add(history);
            }
        }
        return result;
    }

    /**
     * The newest serial visits, at most count.
     */
    public synchronized List<History> getRecentHistories(int count) {
        List<History> serials = getHistoryByType(TYPE_SERIAL);
        return new ArrayList<>(serials.subList(0, Math.min(Math.max(count, 0), serials.size())));
    }

    /**
     * The newest serial visits shown on the home page (at most 10).
     */
    public synchronized List<History> getRecentHistory() {
        return getRecentHistories(10);
    }

    public synchronized void deleteHistory(long id) {
        List<History> list = histories();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId() == id) {
                list.remove(i);
            }
        }
        write(KEY_HISTORY, list);
    }

    public SerialEntity getSerial(History history) {
        SerialEntity serial = new SerialEntity();
        serial.setId(history.getSerialId());
        serial.setName(history.getSerialName());
        serial.setLogoUrl(history.getLogoUrl());
        serial.setImageUrl(history.getLogoUrl());
        serial.setBrandId(history.getBrandId());
        serial.setMinPrice(history.getPrice());
        return serial;
    }

    public CarEntity getCar(History history) {
        CarEntity car = new CarEntity();
        car.setId(history.getCarId());
        car.setName(history.getCarName());
        car.setYear(history.getCarYear());
        car.setSerialId(history.getSerialId());
        car.setSerialName(history.getSerialName());
        car.setSerialLogoUrl(history.getLogoUrl());
        car.setPrice(history.getPrice());
        return car;
    }

    // ---- orders ----

    public synchronized void addOrder(Order order) {
        save(order);
    }

    /**
     * Inserts the order, or replaces the one with the same order id.
     */
    public synchronized void save(Order order) {
        if (order == null) {
            return;
        }
        List<Order> list = orders();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (order.getOrderId() != null && order.getOrderId().equals(list.get(i).getOrderId())) {
                list.remove(i);
            }
        }
        list.add(0, order);
        write(KEY_ORDER, list);
    }

    public synchronized List<Order> getOrderList() {
        List<Order> list = new ArrayList<>(orders());
        Collections.sort(list, new Comparator<Order>() {
            @Override
            public int compare(Order a, Order b) {
                long ta = a.getClientCreatedTime() == null ? 0 : a.getClientCreatedTime().getTime();
                long tb = b.getClientCreatedTime() == null ? 0 : b.getClientCreatedTime().getTime();
                return Long.compare(tb, ta);
            }
        });
        return list;
    }

    public synchronized List<Order> getUnsyncedOrders() {
        List<Order> result = new ArrayList<>();
        for (Order order : orders()) {
            if (!order.isSynced()) {
                result.add(order);
            }
        }
        return result;
    }

    public synchronized void markSynced(List<Order> synced) {
        for (Order order : orders()) {
            for (Order done : synced) {
                if (order.getOrderId() != null && order.getOrderId().equals(done.getOrderId())) {
                    order.setSynced(true);
                }
            }
        }
        write(KEY_ORDER, orders());
    }

    // ---- favourites ----

    public synchronized List<Favorite> getFavoriteList() {
        return new ArrayList<>(favorites());
    }
}
