package cn.callalin.drunkremind.android.ui.buycar;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.optimus.lib.views.LoadingView;
import cn.callalin.android.optimus.lib.views.TitleBar;
import cn.callalin.drunkremind.android.lib.buycar.BuyCarListView;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.lib.buycar.presenter.BuyCarListFilterPresenter;
import cn.callalin.drunkremind.android.lib.homepage.CarInfoViewBinder;
import cn.callalin.drunkremind.android.model.CarFilter;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.ui.CityManager;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import remote.BuyCarListRemote;

/**
 * The used cars for sale matching the filter of extra "__car_filter" (brand, serial, price) in the
 * user's city; a tap opens the car's details.
 */
public class CarListActivity extends CallalinActivity {
    public static final String EXTRA_CAR_FILTER = "__car_filter";

    private final Items items = new Items();
    private MultiTypeAdapter adapter;
    private LoadingView loadingView;
    private FilterParam filterParam;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CarFilter filter = (CarFilter) getIntent().getSerializableExtra(EXTRA_CAR_FILTER);
        filterParam = new FilterParam();
        String title = "买二手车";
        if (filter != null) {
            filterParam.setBrandId(filter.getCarBrandId());
            filterParam.setSerialId(filter.getCarSerial());
            filterParam.setMinPrice(filter.getMinPrice());
            filterParam.setMaxPrice(filter.getMaxPrice());
            if (filter.getCarSerialName() != null) {
                title = filter.getCarSerialName();
            } else if (filter.getCarBrandName() != null) {
                title = filter.getCarBrandName();
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(this);
        titleBar.setTitle(title);
        titleBar.setShowRight(false);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        android.widget.FrameLayout body = new android.widget.FrameLayout(this);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter(items);
        adapter.register(CarInfo.class, new CarInfoViewBinder(this, "车源列表", false, true, getSupportFragmentManager()));
        list.setAdapter(adapter);
        body.addView(list);
        loadingView = new LoadingView(this);
        body.addView(loadingView);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        final BuyCarListFilterPresenter presenter = new BuyCarListFilterPresenter(new BuyCarListRemote());
        presenter.attachView(new BuyCarListView() {
            @Override
            public void onCarListLoaded(int total, List<CarInfo> carInfos) {
                items.clear();
                if (carInfos != null) {
                    items.addAll(carInfos);
                }
                adapter.notifyDataSetChanged();
                if (items.isEmpty()) {
                    loadingView.onLoadEmpty();
                } else {
                    loadingView.onLoadSuccess();
                }
            }

            @Override
            public void onCarListError(int errorCode, String message) {
                loadingView.onLoadFailed();
            }

            @Override
            public void onCarListNetError(String message) {
                loadingView.onLoadFailed();
            }
        });
        loadingView.setOnLoadingStatusChangeListener(new LoadingView.OnLoadingStatusChangeListener() {
            @Override
            public void onLoadingStatusChanged(LoadingView view, int status) {
                if (status == LoadingView.STATUS_LOADING) {
                    presenter.loadCarList(filterParam, CityManager.getInstance().getUserCityCode());
                }
            }
        });
        loadingView.startLoading();
    }

    @Override
    public String getStatName() {
        return "买车-车源列表";
    }
}
