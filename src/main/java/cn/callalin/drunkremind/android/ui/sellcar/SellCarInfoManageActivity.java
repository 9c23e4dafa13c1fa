package cn.callalin.drunkremind.android.ui.sellcar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.callalin.android.optimus.lib.adapter.BaseListAdapter;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * The cars the user means to sell (kept in the private prefs file "optimus_sell_car" as JSON).
 * Extra "EXTRA_CAR_INFO" adds a just-valued car. Entries can be deleted one by one (long press) or
 * all at once.
 */
public class SellCarInfoManageActivity extends BaseEditActivity<CarInfo> {
    public static final String EXTRA_CAR_INFO = "EXTRA_CAR_INFO";
    private static final String PREFS = "optimus_sell_car";
    private static final String KEY = "cars";
    private final List<CarInfo> cars = new ArrayList<>();

    private boolean extraConsumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        extraConsumed = savedInstanceState != null && savedInstanceState.getBoolean("extraConsumed");
        super.onCreate(savedInstanceState);
        titleBar.setTitle("我要卖车");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("extraConsumed", extraConsumed);
    }

    /**
     * BaseEditActivity starts loading inside its onCreate, so the adapter and the car from the
     * extras are set up on the first load.
     */
    private void prepare() {
        if (adapter == null) {
            adapter = new BaseListAdapter<CarInfo>(this, cars) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                    int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
                    view.setPadding(pad, pad, pad, pad);
                    CarInfo car = getItem(position);
                    StringBuilder sb = new StringBuilder(car.getDisplayShortName());
                    if (car.boardTime != null) {
                        sb.append("\n上牌时间：").append(car.boardTime);
                    }
                    if (car.mileage != null) {
                        sb.append("  里程：").append(String.format(Locale.CHINA, "%.2f万公里", car.mileage / 10000f));
                    }
                    if (car.cityName != null) {
                        sb.append("  ").append(car.cityName);
                    }
                    view.setText(sb);
                    return view;
                }
            };
            listView.setAdapter(adapter);
        }
        if (!extraConsumed) {
            extraConsumed = true;
            CarInfo added = getIntent().getParcelableExtra(EXTRA_CAR_INFO);
            if (added != null) {
                List<CarInfo> stored = read();
                stored.add(0, added);
                write(stored);
            }
        }
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private List<CarInfo> read() {
        String json = prefs().getString(KEY, null);
        List<CarInfo> list = null;
        try {
            list = json == null ? null : JSON.parseArray(json, CarInfo.class);
        } catch (RuntimeException ignored) {
        }
        return list != null ? list : new ArrayList<CarInfo>();
    }

    private void write(List<CarInfo> list) {
        prefs().edit().putString(KEY, JSON.toJSONString(list)).apply();
    }

    @Override
    public void loadData() {
        prepare();
        cars.clear();
        cars.addAll(read());
        adapter.notifyDataSetChanged();
        if (!cars.isEmpty()) {
            loadingView.onLoadSuccess();
        }
        updateEmptyState();
    }

    @Override
    public void reloadData() {
        loadingView.startLoading();
    }

    @Override
    public void deleteItem(int position) {
        List<CarInfo> stored = read();
        if (position >= 0 && position < stored.size()) {
            stored.remove(position);
            write(stored);
        }
    }

    @Override
    public String getStatName() {
        return "卖车-车辆管理";
    }
}
