package com.solvino.qichebaojia.lib.app.configuration;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.app.base.BaseCarFragment;
import com.solvino.qichebaojia.lib.app.configuration.widget.ConfigurationListener;
import com.solvino.qichebaojia.lib.model.entity.CarComprehensiveCompareEntity;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * The second page of the car comparison (beside the parameter table): tabs 详解 (0), 外观内饰 (1)
 * and 价格 (2) for the compared cars. It follows the table's car list (add, change, remove).
 * 外观内饰 is CompareAppearanceFragment, handed the compared cars (a strip of two at a time:
 * CompareCarPagerAdapter) and their pairs; 详解 and 价格 list the compared cars, loaded by id
 * (GET /api/open/v3/car/configuration.htm?carIds → carList).
 */
public class CompareFragment extends BaseCarFragment implements ConfigurationListener {

    private static final String KEY_CAR_IDS = "key_compare_car_ids";

    private final ArrayList<CarEntity> cars = new ArrayList<>();
    private ArrayList<String> carIdList = new ArrayList<>();
    private ConfigurationFragment configurationFragment;
    private FrameLayout container;
    private LinearLayout listView;
    private CompareAppearanceFragment appearanceFragment;
    private int tab;
    private ViewPager carPager;
    private CompareCarPagerAdapter carAdapter;
    private final List<Pair<CarComprehensiveCompareEntity, CarComprehensiveCompareEntity>> pairList = new ArrayList<>();

    public static CompareFragment newInstance(ArrayList<String> carIdList) {
        CompareFragment fragment = new CompareFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(KEY_CAR_IDS, carIdList);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setConfigurationFragment(ConfigurationFragment configurationFragment) {
        this.configurationFragment = configurationFragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().getStringArrayList(KEY_CAR_IDS) != null) {
            carIdList = new ArrayList<>(getArguments().getStringArrayList(KEY_CAR_IDS));
        }
        this.container = new FrameLayout(inflater.getContext());
        this.container.setId(View.generateViewId());
        listView = new LinearLayout(inflater.getContext());
        listView.setOrientation(LinearLayout.VERTICAL);
        this.container.addView(listView);
        carPager = new ViewPager(inflater.getContext());
        carPager.setVisibility(View.GONE);
        carAdapter = new CompareCarPagerAdapter(carPager, false);
        carAdapter.setCarList(cars);
        carPager.setAdapter(carAdapter);
        carPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (appearanceFragment != null) {
                    appearanceFragment.refreshCarSelection();
                }
            }
        });
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(carPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, inflater.getContext().getResources().getDisplayMetrics())));
        root.addView(this.container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    protected void initData() {
        switchTab(tab);
        if (cars.isEmpty() && !carIdList.isEmpty()) {
            new SimpleApiRequester<com.alibaba.fastjson.JSONObject>("/api/open/v3/car/configuration.htm",
                    SimpleApiRequester.query("carIds", android.text.TextUtils.join(",", carIdList)),
                    com.alibaba.fastjson.JSONObject.class).request(new ApiCallback<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onApiSuccess(com.alibaba.fastjson.JSONObject data) {
                    if (isAdded() && data != null && data.getJSONArray("carList") != null) {
                        List<CarEntity> loaded = data.getJSONArray("carList").toJavaList(CarEntity.class);
                        ArrayList<CarEntity> merged = new ArrayList<>();
                        for (String id : carIdList) {
                            CarEntity found = findCar(cars, id);
                            if (found == null) {
                                found = findCar(loaded, id);
                            }
                            if (found != null) {
                                merged.add(found);
                            }
                        }
                        cars.clear();
                        cars.addAll(merged);
                        refresh();
                    }
                }

                @Override
                public void onFailLoaded(int errorCode, String message) {
                }

                @Override
                public void onNetError(String message) {
                }
            });
        }
    }

    /** Shows tab 0 详解, 1 外观内饰 or 2 价格. */
    public void switchTab(int index) {
        tab = index;
        if (container == null || !isAdded()) {
            return;
        }
        carPager.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        if (index == 1) {
            listView.setVisibility(View.GONE);
            if (appearanceFragment == null) {
                appearanceFragment = new CompareAppearanceFragment();
                appearanceFragment.setPairData(pairList, carPager, carAdapter);
                // Picks the pair on screen before the page's first load.
                appearanceFragment.refreshCarSelection();
                getChildFragmentManager().beginTransaction().add(container.getId(), appearanceFragment).commitAllowingStateLoss();
            } else {
                getChildFragmentManager().beginTransaction().show(appearanceFragment).commitAllowingStateLoss();
                appearanceFragment.refreshCarSelection();
            }
        } else {
            if (appearanceFragment != null) {
                getChildFragmentManager().beginTransaction().hide(appearanceFragment).commitAllowingStateLoss();
            }
            listView.setVisibility(View.VISIBLE);
            bindList();
        }
    }

    private void bindList() {
        listView.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (CarEntity car : cars) {
            TextView row = new TextView(listView.getContext());
            row.setTextColor(Color.parseColor("#333333"));
            row.setPadding(padding, padding, padding, padding);
            row.setText(tab == 2 ? car.getSerialName() + " " + car.getName() + "  指导价 " + car.getPrice() + "元"
                    : car.getSerialName() + " " + car.getName());
            listView.addView(row);
        }
        if (cars.isEmpty()) {
            TextView row = new TextView(listView.getContext());
            row.setText(carIdList.isEmpty() ? "暂无对比车型" : "已选 " + carIdList.size() + " 款车型");
            row.setPadding(padding, padding, padding, padding);
            listView.addView(row);
        }
    }

    @Override
    public void onCarAdded(CarEntity car) {
        cars.add(car);
        carIdList.add(String.valueOf(car.getId()));
        refresh();
    }

    @Override
    public void onCarChanged(CarEntity car, int position) {
        if (position >= 0 && position < carIdList.size()) {
            carIdList.set(position, String.valueOf(car.getId()));
        }
        if (position >= 0 && position < cars.size()) {
            cars.set(position, car);
        } else {
            cars.add(car);
        }
        refresh();
    }

    /** The table removed this car. */
    @Override
    public void onCarReplaced(CarEntity car, int position) {
        carIdList.remove(String.valueOf(car.getId()));
        for (int i = 0; i < cars.size(); i++) {
            if (cars.get(i).getId() == car.getId()) {
                cars.remove(i);
                break;
            }
        }
        refresh();
    }

    private static CarEntity findCar(List<CarEntity> list, String id) {
        for (CarEntity c : list) {
            if (String.valueOf(c.getId()).equals(id)) {
                return c;
            }
        }
        return null;
    }

    private void refresh() {
        // One pair a neighbouring two of the compared cars.
        pairList.clear();
        for (int i = 0; i + 1 < cars.size(); i++) {
            pairList.add(new Pair<>(new CarComprehensiveCompareEntity(), new CarComprehensiveCompareEntity()));
        }
        if (carAdapter != null) {
            carAdapter.setCarList(cars);
        }
        if (appearanceFragment != null && tab == 1) {
            appearanceFragment.refreshCarSelection();
        }
        if (listView != null && tab != 1) {
            bindList();
        }
    }

    @Override
    public String getStatName() {
        return "车型对比-详解";
    }
}
