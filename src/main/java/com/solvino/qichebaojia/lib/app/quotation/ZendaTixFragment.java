/*
 * Hosts the car-library page: a sticky-section RecyclerView fed by BrandListAdapter, a letter
 * index bar and a floating ad layer. onCreateContentView builds views, wires listeners and creates
 * both presenters, which initData and lazyLoad then use; SelectBrandPresenter answers through
 * showBrandList and ZendaTixAdPresenter through showFloatAd and refreshFloatAd. showBrandList puts
 * a "#" group built from remote-config entries ahead of the loaded groups and gives the index bar
 * letters in the same order. Letter touches scroll the list, and scrolling moves the highlighted
 * letter. Price-range and history events reach the header and hot-sale views taken from the
 * holders at positions 0 and 1.
 */
package com.solvino.qichebaojia.lib.app.quotation;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.utils.CollectionUtils;

import app.zendatix.ZendaTixAdPresenter;
import adview.FloatAdView;
import brandpresenter.SelectBrandPresenter;
import brandview.BrandListView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment;
import com.solvino.qichebaojia.lib.app.common.serial.SerialListActivity;
import com.solvino.qichebaojia.lib.app.quotation.widget.QuotationFloatAdLayout;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePage;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;
import com.solvino.qichebaojia.lib.model.entity.BrandGroupEntity;
import com.solvino.qichebaojia.lib.model.entity.CarLibTopEntranceConfigEntity;
import com.solvino.qichebaojia.lib.model.entity.PriceRange;
import com.solvino.qichebaojia.lib.model.entity.event.HistoryCountChangeEvent;
import com.solvino.qichebaojia.lib.model.entity.event.PriceRangeChangeEvent;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorStatProvider;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.EntrancePageStack;
import com.solvino.qichebaojia.lib.utils.ListUtils;
import com.solvino.qichebaojia.lib.utils.MaicheRemoteConfig;
import com.solvino.qichebaojia.lib.utils.event.Event;
import com.solvino.qichebaojia.lib.widget.letterindex.LetterIndexBar;
import com.solvino.qichebaojia.lib.widget.recyclerview.StickySectionHeaderRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型库页面
 */
public class ZendaTixFragment extends BaseCarFragment implements BrandListView, FloatAdView {
    /**
     * Set only by initData, so lazyLoad refetches the floating ad only after the first full load.
     */
    private boolean dataLoaded;

    private SelectBrandPresenter carLibPresenter;
    private ZendaTixAdPresenter brandPresenter;
    private BrandListAdapter brandAdapter;
    private StickySectionHeaderRecyclerView recyclerView;
    private LetterIndexBar letterIndexBar;
    private LinearLayoutManager layoutManager;
    private QuotationFloatAdLayout floatAdLayout;
    private ZendaTixHeaderView headerView;
    private ZendaTixHotSaleView hotSaleView;
    /**
     * Re-read from remote config in each showBrandList call; the brand click handler indexes it
     * with the child index inside the "#" group, which follows the same order.
     */
    private List<CarLibTopEntranceConfigEntity> topEntranceList;

    public ZendaTixFragment() {
        dataLoaded = false;
        setTitle("车型库");
    }

    public static ZendaTixFragment newInstance() {
        return new ZendaTixFragment();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.mcbd__car_library_fragment, container, false);
        recyclerView = (StickySectionHeaderRecyclerView) contentView.findViewById(R.id.brand_recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The fragment is the adapter's StatProvider, so clicks handled inside the adapter are
        // tracked as this page.
        brandAdapter = new BrandListAdapter(this);
        recyclerView.setAdapter(brandAdapter);
        letterIndexBar = (LetterIndexBar) contentView.findViewById(R.id.letter_index_bar);
        floatAdLayout = (QuotationFloatAdLayout) contentView.findViewById(R.id.quotation_float_ad);

        // Needs brandAdapter, letterIndexBar and recyclerView assigned above, since it attaches
        // listeners to all three.
        bindListeners();

        // Presenters are created here, so initData and lazyLoad must run after this method.
        carLibPresenter = new SelectBrandPresenter(this);
        brandPresenter = new ZendaTixAdPresenter(this);
        return contentView;
    }

    private void bindListeners() {
        brandAdapter.setOnBrandClickListener(new BrandListAdapter.OnBrandClickListener() {
            @Override
            public void onBrandClick(BrandEntity brand, int brandIndex) {
                // Negative ids mark the top-entrance entries (-2, -3, ...); their child index
                // equals their topEntranceList index, so id -3 opens entry 1's value.
                if (brand.getId() < 0 && CollectionUtils.isNotEmpty(topEntranceList)) {
                    UserBehaviorTracker.trackEvent(ZendaTixFragment.this, "点击品牌列表顶部入口");
                    ActivityRouter.navigate(topEntranceList.get(brandIndex).getValue());
                } else {
                    UserBehaviorTracker.trackBrandEvent(ZendaTixFragment.this, "品牌列表", brand.getId());
                    SerialListActivity.start(getActivity(), brand, 0, null);
                    // Recorded under this fragment's hashCode, the key onResume removes.
                    EntrancePageStack.getInstance().registerPrimaryPageById(ZendaTixFragment.this.hashCode(), EntrancePage.First.CXKY_PPLB);
                }
            }
        });

        letterIndexBar.setOnTouchingLetterChangedListener(new LetterIndexBar.LetterTouchListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // Stopping any fling first keeps the ongoing scroll from carrying the list away
                // from the jump target.
                recyclerView.stopScroll();
                LinearLayoutManager manager = layoutManager;
                if ("选".equalsIgnoreCase(letter)) {
                    // The fixed groups have no children, so the header sits at position 0 and the
                    // hot-sale row at 1.
                    manager.scrollToPositionWithOffset(0, 0);
                } else if ("热".equalsIgnoreCase(letter)) {
                    manager.scrollToPositionWithOffset(1, 0);
                } else {
                    int section = brandAdapter.getSectionForLetter(letter);
                    // An unknown letter gives section -1 and start position 0, but the jump below
                    // is skipped. Example: with a "#" group of 3 entries, group 3 starts at 1 + 1
                    // + 4 = 6.
                    int position = brandAdapter.getSectionStartPosition(section);
                    if (section != -1) {
                        manager.scrollToPositionWithOffset(position, 0);
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView reports -1 when no item is visible, so nothing is highlighted then.
                int position = layoutManager.findFirstVisibleItemPosition();
                if (position >= 0) {
                    int section = brandAdapter.getSectionForPosition(position);
                    if (section >= 0) {
                        // getSectionTitle returns "选", "热" or the group name, matching the labels
                        // showBrandList gave the index bar.
                        final String identify = brandAdapter.getSectionTitle(section);
                        letterIndexBar.setCurrentLetter(identify);
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Climbs only to the nearest CoordinatorLayout; the break stops there even if it holds no
        // AppBarLayout.
        ViewParent viewParent = letterIndexBar.getParent();
        while (viewParent != null) {
            if (viewParent instanceof CoordinatorLayout) {
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) viewParent;
                for (int i = 0; i < coordinatorLayout.getChildCount(); i++) {
                    if (coordinatorLayout.getChildAt(i) instanceof AppBarLayout) {
                        final AppBarLayout appBar = (AppBarLayout) coordinatorLayout.getChildAt(i);
                        // Starts at minus half the app bar's scroll range with integer division,
                        // so a range of 201 gives -100.
                        letterIndexBar.setTranslationY(-appBar.getTotalScrollRange() / 2);
                        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                // Shifts the bar by the part of the app bar still scrollable:
                                // range 200 gives -200 when expanded (offset 0) and 0 when fully
                                // collapsed (offset -200).
                                letterIndexBar.setTranslationY(-appBarLayout.getTotalScrollRange() - verticalOffset);
                            }
                        });
                    }
                }
                break;
            }
            viewParent = viewParent.getParent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the entrance page that the brand-list, hot-brand and header-icon clicks store
        // under this fragment's hashCode.
        EntrancePageStack.getInstance().removePrimaryPage(hashCode());
    }

    @Override
    protected void lazyLoad() {
        // brandPresenter is null before onCreateContentView, and dataLoaded holds the reload back
        // until initData has run once.
        if (brandPresenter != null && dataLoaded) {
            brandPresenter.loadFloatingAd();
        }
    }

    @Override
    protected void initData() {
        // The flag is set first so a later lazyLoad can refresh the ad; both presenters must
        // already exist.
        dataLoaded = true;
        brandPresenter.loadFloatingAd();
        carLibPresenter.loadBrandList();
    }

    @Override
    public String getStatName() {
        return "首页-车型库";
    }

    @Override
    public void getSubscribedEvents(List<Class<? extends Event>> subscribedEvents) {
        super.getSubscribedEvents(subscribedEvents);
        // Both event types are handled in onEvent below.
        subscribedEvents.add(PriceRangeChangeEvent.class);
        subscribedEvents.add(HistoryCountChangeEvent.class);
    }

    @Override
    public <E extends Event> void onEvent(E event) {
        super.onEvent(event);
        if (event instanceof PriceRangeChangeEvent) {
            PriceRange priceRange = ((PriceRangeChangeEvent) event).priceRange;
            // Each view is updated only once its holder has been found; a null priceRange changes
            // nothing.
            if (getHeaderView() != null && priceRange != null) {
                getHeaderView().updatePriceRange(priceRange.toKey());
            }
            if (getHotSaleView() != null && priceRange != null) {
                // Bounds are multiplied by 10000, so min 10 and max 15 become 100000 and 150000.
                getHotSaleView().updatePriceRange(priceRange.getMin() * 10000L, priceRange.getMax() * 10000L);
            }
        } else if (event instanceof HistoryCountChangeEvent) {
            if (getHeaderView() != null) {
                getHeaderView().refreshFirstDescription();
            }
        }
    }

    /**
     * The first non-null result is cached; while position 0 has no holder the lookup returns null
     * and is tried again on the next call.
     */
    public ZendaTixHeaderView getHeaderView() {
        if (headerView != null) {
            return headerView;
        }
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(0);
        if (vh instanceof BrandListAdapter.HeaderViewHolder) {
            if (this.headerView == null) {
                this.headerView = ((BrandListAdapter.HeaderViewHolder) vh).getHeaderView();
            }
        }
        return this.headerView;
    }

    /**
     * Same caching as getHeaderView, using the hot-sale row at position 1.
     */
    public ZendaTixHotSaleView getHotSaleView() {
        if (hotSaleView != null) {
            return hotSaleView;
        }
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(1);
        if (vh instanceof BrandListAdapter.HotSaleViewHolder) {
            if (this.hotSaleView == null) {
                this.hotSaleView = ((BrandListAdapter.HotSaleViewHolder) vh).getHotSaleView();
            }
        }
        return this.hotSaleView;
    }

    @Override
    public void showBrandList(List<BrandGroupEntity> cacheData) {
        // Empty data returns early, leaving the current list and letters as they are.
        if (CollectionUtils.isEmpty(cacheData)) {
            return;
        }

        // Capacities leave room for "选" and "热" among the letters and for the optional "#" group
        // among the groups.
        List<String> letterList = new ArrayList<>(ListUtils.size(cacheData) + 2);
        List<BrandGroupEntity> groupList = new ArrayList<>(ListUtils.size(cacheData) + 1);

        letterList.add("选");
        letterList.add("热");

        topEntranceList = MaicheRemoteConfig.getInstance().getCarLibTopEntrance();
        // Letter "#" and its group are added together, so letter i names adapter group i: letters
        // 选, 热, #, A map to groups 0, 1, 2, 3.
        if (CollectionUtils.isNotEmpty(topEntranceList)) {
            letterList.add("#");
            groupList.add(buildTopEntranceGroup(topEntranceList));
        }

        for (int i = 0; i < cacheData.size(); i++) {
            letterList.add(cacheData.get(i).getGroupName());
        }

        if (CollectionUtils.isNotEmpty(cacheData)) {
            groupList.addAll(cacheData);
        }

        // The adapter receives only the groups after the two fixed ones and adds groupOffset
        // itself.
        brandAdapter.setItemList(groupList);
        brandAdapter.notifyDataChanged();
        letterIndexBar.setLetterIdxData(letterList);
    }

    private BrandGroupEntity buildTopEntranceGroup(List<CarLibTopEntranceConfigEntity> topEntranceTabList) {
        BrandGroupEntity brandGroupEntity = new BrandGroupEntity();
        List<BrandEntity> brandList = new ArrayList<>();
        // The name "#" matches the letter added to letterList, so getSectionForLetter can find
        // this group.
        brandGroupEntity.setGroupId("#");
        brandGroupEntity.setGroupName("#");

        for (int i = 0; i < topEntranceTabList.size(); i++) {
            BrandEntity entity = new BrandEntity();
            // Ids start at -2 and fall by one per entry, so every entry takes the negative-id
            // branch of the click handler; the description goes into the country field, which the
            // row shows under the title.
            entity.setId(-2 - i);
            entity.setName(topEntranceTabList.get(i).getTitle());
            entity.setCountry(topEntranceTabList.get(i).getDescription());
            entity.setLogoUrl(topEntranceTabList.get(i).getIconUrl());
            brandList.add(entity);
        }

        brandGroupEntity.setBrandList(brandList);

        return brandGroupEntity;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showFloatAd(AdItemHandler adItemHandler) {
        // The layout is null until onCreateContentView runs, so an earlier ad result is dropped.
        if (floatAdLayout != null) {
            floatAdLayout.setAdItem(adItemHandler);
        }
    }

    @Override
    public void refreshFloatAd() {
        if (floatAdLayout != null) {
            // Removes the ad currently shown in the layer.
            floatAdLayout.clearAd();
        }
    }

    @Override
    public UserBehaviorStatProvider.PlaceMode getPlaceMode() {
        return UserBehaviorStatProvider.PlaceMode.VIEW_PAGER;
    }

    @Override
    public boolean isStatEnabled() {
        return true;
    }

    @Override
    public String getPageId() {
        return "10020";
    }
}
