package com.solvino.qichebaojia.lib.app.conditionselectcar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.app.base.BaseActivity;
import com.solvino.qichebaojia.lib.app.common.AreaContext;
import com.solvino.qichebaojia.lib.app.common.car.CarDetailActivity;
import com.solvino.qichebaojia.lib.app.common.serial.SerialDetailActivity;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePageBase;
import com.solvino.qichebaojia.lib.model.entity.CarCountByConditionEntity;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.CarGroupEntity;
import com.solvino.qichebaojia.lib.model.entity.ConditionSelectCarParam;
import com.solvino.qichebaojia.lib.model.entity.ConditionSelectCarResultEntity;
import com.solvino.qichebaojia.lib.model.entity.PriceRange;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;
import com.solvino.qichebaojia.lib.model.network.request.ConditionSelectCarRequester;
import com.solvino.qichebaojia.lib.utils.event.Event;
import com.solvino.qichebaojia.lib.utils.event.EventBus;
import com.solvino.qichebaojia.lib.widget.pinnedheaderlistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cars by conditions (条件选车): the serials matching the conditions of the query string in
 * ConditionSelectCarResultAdapter, each opening its serial page, its car count opening the
 * matching models (CarGroupAdapter, by model year); "价格" opens SelectPriceLayout, "按级别筛选"
 * ConditionSelectCarLevelActivity, whose ConditionSelectCarLevelParamEvent sets the levels. GET
 * /api/open/v3/condition-select-car/result.htm with the conditions → [ConditionSelectCarResultEntity].
 */
public class ConditionSelectCarActivity extends BaseActivity implements ConditionSelectCarResultAdapter.ResultListener2 {
    private ConditionSelectCarParam param;
    private ConditionSelectCarResultAdapter adapter;
    private SelectPriceLayout priceLayout;
    // Stamps the latest count request; older answers are dropped.
    private int countStamp;

    public static void start(Context context, String query, String title, EntrancePageBase entrancePage) {
        Intent intent = new Intent(context, ConditionSelectCarActivity.class);
        intent.putExtra("query", query);
        intent.putExtra("title", title);
        intent.putExtra("entrance_page_protocol", entrancePage);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, String query, String title, EntrancePageBase entrancePage) {
        start(context, query, title, entrancePage);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        param = ConditionSelectCarParam.parse(bundle.getString("query"));
    }

    @Override
    public void registerEventTypes(List<Class<? extends Event>> eventTypes) {
        eventTypes.add(ConditionSelectCarLevelParamEvent.class);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(param.getNavTitle() != null && param.getNavTitle().length() > 0 ? param.getNavTitle() : "条件选车");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        root.addView(bar);
        priceLayout = new SelectPriceLayout(this);
        priceLayout.setVisibility(View.GONE);
        priceLayout.setStatProvider(this);
        priceLayout.setOnPriceSelectedListener(new PriceSelectListener() {
            @Override
            public void onPriceSelected(PriceRange priceRange) {
                countCars(priceRange);
            }

            @Override
            public void onSearchClick(PriceRange priceRange) {
                param.setMinPrice(priceRange.getMin() * 10000);
                param.setMaxPrice(priceRange.getMax() * 10000);
                priceLayout.setVisibility(View.GONE);
                loadResult();
            }
        });
        root.addView(priceLayout);
        ListView list = new ListView(this);
        adapter = new ConditionSelectCarResultAdapter(this, new ArrayList<ConditionSelectCarResultEntity>());
        adapter.setListener(this);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        addButton(bar, "价格", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean show = priceLayout.getVisibility() != View.VISIBLE;
                priceLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                if (show) {
                    priceLayout.setPriceRange(param.getMinPrice() / 10000, param.getMaxPrice() / 10000);
                    countCars(new PriceRange(param.getMinPrice() / 10000, param.getMaxPrice() / 10000));
                }
            }
        });
        addButton(bar, "按级别筛选", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen's own hash, which onEvent checks, not the listener's.
                ConditionSelectCarLevelActivity.start(ConditionSelectCarActivity.this, param, null, ConditionSelectCarActivity.this.hashCode());
            }
        });
        getContentFrame().addView(root, 0);
    }

    private void addButton(LinearLayout bar, String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    protected void initData() {
        loadResult();
    }

    @Override
    public <E extends Event> void onEvent(E event) {
        // The levels chosen on the level page this screen opened replace the current ones.
        if (event instanceof ConditionSelectCarLevelParamEvent && ((ConditionSelectCarLevelParamEvent) event).requestId == hashCode()) {
            param.setLevelList(((ConditionSelectCarLevelParamEvent) event).param.getLevelList());
            loadResult();
        }
    }

    /**
     * The models matching the conditions with the price range in 万 (max 0: no upper limit).
     */
    private void countCars(PriceRange priceRange) {
        ConditionSelectCarParam query = new ConditionSelectCarParam();
        query.merge(param);
        query.setMinPrice(priceRange.getMin() * 10000);
        query.setMaxPrice(priceRange.getMax() * 10000);
        priceLayout.showLoading();
        final int stamp = ++countStamp;
        new ConditionSelectCarRequester(query).request(new ApiCallback<CarCountByConditionEntity>() {
            @Override
            public void onApiSuccess(CarCountByConditionEntity data) {
                if (stamp == countStamp) {
                    priceLayout.showResultCount(data == null ? 0 : data.getCarCount());
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                if (stamp == countStamp) {
                    priceLayout.showResultCount(0);
                }
            }

            @Override
            public void onNetError(String message) {
                if (stamp == countStamp) {
                    priceLayout.showResultCount(0);
                }
            }
        });
    }

    private void loadResult() {
        showLoadingView();
        Map<String, String> query = param.toParams();
        query.put("cityCode", AreaContext.getInstance().getCityCode());
        new SimpleApiRequester<List<ConditionSelectCarResultEntity>>("/api/open/v3/condition-select-car/result.htm", query,
                new TypeReference<List<ConditionSelectCarResultEntity>>() {
                }.getType()).request(new ApiCallback<List<ConditionSelectCarResultEntity>>() {
            @Override
            public void onApiSuccess(List<ConditionSelectCarResultEntity> data) {
                adapter.replaceData(data == null ? new ArrayList<ConditionSelectCarResultEntity>() : data);
                if (adapter.getCount() == 0) {
                    showEmptyView();
                } else {
                    showContentView();
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                showErrorView();
            }

            @Override
            public void onNetError(String message) {
                showNetErrorView();
            }
        });
    }

    @Override
    public void onSerialClick(SerialEntity serialEntity) {
        SerialDetailActivity.start(this, serialEntity, 0);
    }

    /**
     * The matching models of a serial, grouped by model year, in a dialog; a model opens its page.
     */
    @Override
    public void onCarIdsClick(List<Long> carIds) {
        new SimpleApiRequester<JSONObject>("/api/open/v3/car/configuration.htm",
                SimpleApiRequester.query("carIds", android.text.TextUtils.join(",", carIds)),
                JSONObject.class).request(new ApiCallback<JSONObject>() {
            @Override
            public void onApiSuccess(JSONObject data) {
                List<CarEntity> cars = data == null || data.getJSONArray("carList") == null ? new ArrayList<CarEntity>()
                        : data.getJSONArray("carList").toJavaList(CarEntity.class);
                Map<String, CarGroupEntity> groups = new LinkedHashMap<>();
                for (CarEntity car : cars) {
                    CarGroupEntity group = groups.get(car.getYear());
                    if (group == null) {
                        group = new CarGroupEntity();
                        group.setGroupName(car.getYear() + "款");
                        group.setCarList(new ArrayList<CarEntity>());
                        groups.put(car.getYear(), group);
                    }
                    group.getCarList().add(car);
                }
                final CarGroupAdapter carAdapter = new CarGroupAdapter(ConditionSelectCarActivity.this, new ArrayList<>(groups.values()));
                PinnedHeaderListView list = new PinnedHeaderListView(ConditionSelectCarActivity.this);
                list.setAdapter(carAdapter);
                final Dialog dialog = new Dialog(ConditionSelectCarActivity.this);
                list.setOnItemClickListener(new PinnedHeaderListView.PinnedHeaderItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
                        dialog.dismiss();
                        CarDetailActivity.start(ConditionSelectCarActivity.this, carAdapter.getCar(section, row));
                    }
                });
                dialog.setTitle("符合条件的车型");
                dialog.setContentView(list);
                dialog.show();
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                Toast.makeText(ConditionSelectCarActivity.this, android.text.TextUtils.isEmpty(message) ? "加载失败" : message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetError(String message) {
                Toast.makeText(ConditionSelectCarActivity.this, android.text.TextUtils.isEmpty(message) ? "网络异常" : message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public String getStatName() {
        return "条件选车结果页";
    }
}
