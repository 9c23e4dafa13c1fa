package com.solvino.qichebaojia.lib.app.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvino.qichebaojia.lib.app.base.BaseCarFragment;
import com.solvino.qichebaojia.lib.app.common.AreaContext;
import com.solvino.qichebaojia.lib.app.common.serial.SerialDetailActivity;
import com.solvino.qichebaojia.lib.app.common.serial.SerialListActivity;
import com.solvino.qichebaojia.lib.app.main.HomeUserPopDialog;
import com.solvino.qichebaojia.lib.app.quotation.QuotationHistoryAdapter;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;
import com.solvino.qichebaojia.lib.model.entity.HomePageGuessLikeEntity;
import com.solvino.qichebaojia.lib.model.entity.HomePageWorthBuyEntity;
import com.solvino.qichebaojia.lib.model.entity.HomeUserPopEntity;
import com.solvino.qichebaojia.lib.model.entity.PriceRange;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.model.entity.event.PriceRangeChangeEvent;
import com.solvino.qichebaojia.lib.utils.event.Event;

import java.util.ArrayList;
import java.util.List;

import app.homepage.HomePagePresenter;
import app.homepage.view.HomePageView;
import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The first page of the car-price home: ad entrances, the serials looked at last, hot serials
 * (three at a time), the ad banner, hot brands of the budget, short videos and the user pop-up,
 * filled by HomePagePresenter; it reloads when the budget changes.
 */
public final class HomepageTabFactory {
    private HomepageTabFactory() {
    }

    public static Fragment newInstance() {
        return new HomeTabFragment();
    }

    public static class HomeTabFragment extends BaseCarFragment implements HomePageView {
        private final Items items = new Items();
        private MultiTypeAdapter adapter;
        private HomePagePresenter presenter;
        private HomePageEntranceItem entranceItem;
        private HomePageCarItem carItem;
        private HomePageBrandItem brandItem;
        private HomePageHistoryItem historyItem;
        private HomePageShortVideoItem shortVideoItem;
        private final HomePageAdBannerItem adBannerItem = new HomePageAdBannerItem();

        public HomeTabFragment() {
            setTitle("精选");
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            RecyclerView list = new RecyclerView(inflater.getContext());
            list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            adapter = new MultiTypeAdapter(items);
            adapter.register(HomePageEntranceItem.class, new HomePageEntranceAdapter(new HomePageEntranceAdapter.OnEntranceClickListener() {
                @Override
                public void onEntranceClick(AdItemHandler adItemHandler) {
                    if (adItemHandler.getClickUrl() != null) {
                        ActivityRouter.navigate(adItemHandler.getClickUrl());
                    }
                }
            }));
            adapter.register(HomePageCarItem.class, new HomePageCarAdapter(new HomePageCarAdapter.OnCarClickListener() {
                @Override
                public void onCarClick(SerialEntity car) {
                    SerialDetailActivity.start(getActivity(), car, 0);
                }
            }));
            adapter.register(HomePageBrandItem.class, new HomePageBrandAdapter(new HomePageBrandAdapter.OnBrandClickListener() {
                @Override
                public void onBrandClick(BrandEntity brand, int index) {
                    if (brand.getId() == -999L) {
                        presenter.loadHotBrands();
                    } else {
                        SerialListActivity.start(getActivity(), brand, 0, null);
                    }
                }

                @Override
                public void onPriceRangeClick() {
                    startActivity(new Intent(getActivity(), SelectPriceActivity.class));
                }
            }));
            adapter.register(HomePageHistoryItem.class, new HomePageHistoryAdapter(new QuotationHistoryAdapter.OnItemClickListener<SerialEntity>() {
                @Override
                public void onItemClick(View view, SerialEntity serial, int position) {
                    SerialDetailActivity.start(getActivity(), serial, 0);
                }
            }));
            adapter.register(HomePageAdBannerItem.class, new HomePageAdBannerAdapter());
            adapter.register(HomePageShortVideoItem.class, new HomePageShortVideoAdapter());
            if (!items.contains(adBannerItem)) {
                items.add(adBannerItem);
            }
            list.setAdapter(adapter);
            presenter = new HomePagePresenter(this);
            return list;
        }

        @Override
        protected void initData() {
            presenter.setPriceRange(PriceRange.getCurrentPriceRange());
            presenter.loadAdvertEntrances();
            presenter.loadHotSerials(PriceRange.getCurrentPriceRange().toKey());
            presenter.loadHotBrands();
            presenter.loadUserPopInfo();
            presenter.loadRecentHistory();
            presenter.loadShortVideos();
        }

        @Override
        public void collectEventTypes(List<Class<? extends Event>> eventTypes) {
            eventTypes.add(PriceRangeChangeEvent.class);
        }

        @Override
        public <E extends Event> void onEvent(E event) {
            if (event instanceof PriceRangeChangeEvent && presenter != null) {
                initData();
            }
        }

        private void replace(Object old, Object now, int preferredIndex) {
            int index = old == null ? -1 : items.indexOf(old);
            if (index >= 0) {
                items.set(index, now);
            } else {
                items.add(Math.min(preferredIndex, items.size()), now);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void showAdvertEntrances(List<AdItemHandler> list) {
            HomePageEntranceItem item = new HomePageEntranceItem(list);
            replace(entranceItem, item, 0);
            entranceItem = item;
        }

        @Override
        public void showHotSerials(List<SerialEntity> serials) {
            if (serials == null) {
                return;
            }
            HomePageCarItem item = new HomePageCarItem();
            item.setSerialList(serials);
            replace(carItem, item, 1);
            carItem = item;
        }

        @Override
        public void showHotBrands(List<BrandEntity> brands) {
            if (brands == null) {
                return;
            }
            HomePageBrandItem item = new HomePageBrandItem();
            item.setBrandList(brands);
            replace(brandItem, item, 2);
            brandItem = item;
        }

        @Override
        public void showUserPop(HomeUserPopEntity entity) {
            if (entity != null && isAdded()) {
                HomeUserPopDialog.newInstance(entity).show(getChildFragmentManager(), "home_user_pop");
            }
        }

        @Override
        public void showRecentHistory(List<SerialEntity> serials) {
            if (serials == null || serials.isEmpty()) {
                return;
            }
            HomePageHistoryItem item = new HomePageHistoryItem();
            item.setHistoryList(new ArrayList<>(serials));
            replace(historyItem, item, 1);
            historyItem = item;
        }

        @Override
        public void showWorthBuy(List<HomePageWorthBuyEntity> list) {
        }

        @Override
        public void showShortVideos(List<HomePageVideoItem> list) {
            if (list == null || list.isEmpty()) {
                return;
            }
            HomePageShortVideoItem item = new HomePageShortVideoItem();
            item.setVideoList(list);
            replace(shortVideoItem, item, items.size());
            shortVideoItem = item;
        }

        @Override
        public void showGuessLike(List<HomePageGuessLikeEntity> list, boolean loadMore) {
        }

        @Override
        public void showGuessLikeNetError(String message, boolean loadMore) {
        }

        @Override
        public void showGuessLikeLoadFailed(String message, boolean loadMore) {
        }

        @Override
        public void setLoadMoreEnabled(boolean enabled) {
        }

        @Override
        public String getStatName() {
            return "首页-精选";
        }
    }
}
