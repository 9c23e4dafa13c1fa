package cn.callalin.drunkremind.android.lib.homepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import cn.callalin.android.optimus.lib.views.LoadingView;
import cn.callalin.drunkremind.android.lib.buycar.BuyCarListView;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.lib.buycar.presenter.BuyCarListFilterPresenter;
import cn.callalin.drunkremind.android.model.CarInfo;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import remote.BuyCarListRemote;

/**
 * The used-car tab of the car-price home: used cars for sale in the city within the budget
 * (prices in yuan, 0 = open); a tap opens the car's details.
 */
public class UsedCarHomepageFragment extends Fragment {
    private final Items items = new Items();
    private MultiTypeAdapter adapter;
    private LoadingView loadingView;

    public static UsedCarHomepageFragment newInstance(String cityCode, String cityName, int minPrice, int maxPrice) {
        UsedCarHomepageFragment fragment = new UsedCarHomepageFragment();
        Bundle args = new Bundle();
        args.putString("city_code", cityCode);
        args.putString("city_name", cityName);
        args.putInt("min_price", minPrice);
        args.putInt("max_price", maxPrice);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new MultiTypeAdapter(items);
        adapter.register(CarInfo.class, new CarInfoViewBinder(getActivity(), "二手车首页", false, true, getFragmentManager()));
        list.setAdapter(adapter);
        root.addView(list);
        loadingView = new LoadingView(inflater.getContext());
        root.addView(loadingView);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String cityCode = args.getString("city_code");
        final FilterParam filter = new FilterParam();
        int min = args.getInt("min_price");
        int max = args.getInt("max_price");
        if (min > 0) {
            filter.setMinPrice(min / 10000);
        }
        if (max > 0) {
            filter.setMaxPrice(max / 10000);
        }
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
            public void onLoadingStatusChanged(LoadingView v, int status) {
                if (status == LoadingView.STATUS_LOADING) {
                    presenter.loadCarList(filter, cityCode);
                }
            }
        });
        loadingView.startLoading();
    }
}
