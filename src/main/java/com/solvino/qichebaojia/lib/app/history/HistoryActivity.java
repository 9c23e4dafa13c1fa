/*
 * Car-price library screen opened by route.RouteRegistry (its only caller): the browsing history.
 * A HistoryViewPager holds two pages, the serials seen (HistorySerialListAdapter) and the cars
 * seen; HistoryListPresenter loads and clears them and this screen is its HistoryListView.
 */
package com.solvino.qichebaojia.lib.app.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.app.base.BaseActivity;
import com.solvino.qichebaojia.lib.app.common.car.CarDetailActivity;
import com.solvino.qichebaojia.lib.app.common.serial.SerialDetailActivity;
import com.solvino.qichebaojia.lib.app.history.widget.HistoryViewPager;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;

import java.util.ArrayList;
import java.util.List;

import app.history.HistoryListPresenter;
import app.history.view.HistoryListView;

public class HistoryActivity extends BaseActivity implements HistoryListView {
    private static final String[] TAB_TITLES = {"车系", "车型"};
    private static final int MENU_CLEAR = 1;

    private int tab;
    private HistoryListPresenter presenter;
    private HistoryViewPager pager;
    private final List<CarEntity> cars = new ArrayList<>();
    private HistorySerialListAdapter serialAdapter;
    private ArrayAdapter<String> carAdapter;

    public static void start(Context context, int tab) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putExtra("tab", tab);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        tab = bundle.getInt("tab", 0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(getStatName());
        serialAdapter = new HistorySerialListAdapter(this, null);
        carAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        final View[] pages = {
                page(serialAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        SerialDetailActivity.launch(HistoryActivity.this, serialAdapter.getItem(position), 0);
                    }
                }),
                page(carAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CarDetailActivity.launch(HistoryActivity.this, cars.get(position));
                    }
                })};

        pager = new HistoryViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TAB_TITLES[position];
            }
        });
        TabLayout tabs = new TabLayout(this);
        tabs.setupWithViewPager(pager);
        pager.setCurrentItem(tab, false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(tabs);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        getContentFrame().addView(root, 0);
        presenter = new HistoryListPresenter(this);
    }

    /**
     * One page: the list, and a line shown when it is empty.
     */
    private View page(android.widget.ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        FrameLayout page = new FrameLayout(this);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
        TextView empty = new TextView(this);
        empty.setText("暂无浏览记录");
        empty.setTextColor(0xFF999999);
        empty.setPadding(48, 48, 48, 48);
        page.addView(list);
        page.addView(empty);
        list.setEmptyView(empty);
        return page;
    }

    @Override
    protected void initData() {
        showLoading();
        presenter.loadSerialHistory();
        presenter.loadCarHistory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_CLEAR, Menu.NONE, "清空").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_CLEAR) {
            // Clears the history of the page shown.
            if (pager.getCurrentItem() == 0) {
                presenter.clearSerialHistory();
            } else {
                presenter.clearCarHistory();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showSerialHistory(List<SerialEntity> list) {
        serialAdapter.getData().clear();
        serialAdapter.addAll(list);
        showContent();
    }

    @Override
    public void showCarHistory(List<CarEntity> list) {
        cars.clear();
        carAdapter.clear();
        if (list != null) {
            cars.addAll(list);
            for (CarEntity car : list) {
                carAdapter.add(car.getSerialName() + " " + car.getName());
            }
        }
        showContent();
    }

    @Override
    public void showLoading() {
        showLoadingView();
    }

    @Override
    public String getStatName() {
        return "浏览历史";
    }
}
