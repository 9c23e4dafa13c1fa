/*
 * Drives a tab screen built as one vertical RecyclerView list that holds a banner or a step pager,
 * the inquired car prices and recommended series. Two presenters feed it: PriceInquiryPresenter
 * returns car prices through the PriceInquiryView callbacks, and PelmeVanPresenter loads hot
 * series and handles car replacement through the HotSerialView callbacks. Three lists are shared
 * state: selectedCarPrices, recommendSerials and removedSerials, which parks series hidden from
 * recommendations so that deleting a car can restore them. Every change to these lists ends in
 * refreshItems, which rebuilds the flat items list and updates the adapter either in full or
 * through DiffUtil.
 */
package app.buycar.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.core.ui.ToastUtils;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.NetworkUtils;
import cn.callalin.android.select.car.library.AscSelectCarParam;
import cn.callalin.android.select.car.library.AscSelectCarResult;
import cn.callalin.android.select.car.library.SelectCarHelper;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment;
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanActivity;
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanModel;
import com.solvino.qichebaojia.lib.app.pelmevan.InquiryPriceDialog;
import com.solvino.qichebaojia.lib.app.common.AreaContext;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePage;
import com.solvino.qichebaojia.lib.model.entity.BarItem;
import com.solvino.qichebaojia.lib.model.entity.PelmeVanBannerEntity;
import com.solvino.qichebaojia.lib.model.entity.CarPriceEntity;
import com.solvino.qichebaojia.lib.model.entity.DividerItem;
import com.solvino.qichebaojia.lib.model.entity.HomeGuideTopViewPagerEntity;
import com.solvino.qichebaojia.lib.model.entity.PriceRange;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.model.entity.event.HomeGuideSyncEvent;
import com.solvino.qichebaojia.lib.model.entity.event.PriceRangeChangeEvent;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.event.Event;
import com.solvino.qichebaojia.lib.widget.ProgressHelper;

import app.buycar.price.PelmeVanPresenter;
import com.solvino.qichebaojia.lib.app.buycar.hotserial.HotSerialView;

import inquiry.PriceInquiryPresenter;
import inquiry.view.PriceInquiryView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * 五步购车Tab页
 */
public class PelmeVanHomeFragment extends BaseCarFragment implements PriceInquiryView, HotSerialView {

    /**
     * Takes no arguments; all data is loaded later in initData.
     */
    public static PelmeVanHomeFragment newInstance() {
        return new PelmeVanHomeFragment();
    }

    private RecyclerView recyclerView;
    /**
     * Maps each item class to its binder; it is filled in registerViewBinders.
     */
    private MultiTypeAdapter adapter;
    /**
     * Holds the list currently handed to the adapter; it stays null until the first refreshItems,
     * which then uses a full notify.
     */
    private Items items;
    //banner
    private PelmeVanBannerEntity bannerEntity = new PelmeVanBannerEntity();
    //四步图
    private HomeGuideTopViewPagerEntity topPagerEntity = new HomeGuideTopViewPagerEntity();
    /**
     * Kept as a field because the pager binder is created once and reused for every list rebuild.
     */
    private GuideTopPagerAdapter topPagerBinder;
    private PriceInquiryPresenter inquiryPresenter;
    private PelmeVanPresenter serialPresenter;
    // 已选
    private DividerItem dividerItem = new DividerItem(15);
    /**
     * Inquired cars, newest first, capped at 25 entries in onInquirySuccess.
     */
    private List<CarPriceEntity> selectedCarPrices = new ArrayList<>();
    // 猜你喜欢
    private BarItem barItem = new BarItem("\u731c\u4f60\u559c\u6b22", false);
    private List<SerialEntity> recommendSerials = new ArrayList<>();
    /**
     * Series taken out of recommendSerials because a matching car was selected; onDelete moves
     * them back when that car is removed.
     */
    private List<SerialEntity> removedSerials = new ArrayList<>();
    /**
     * Model ids loaded from PelmeVanModel in initData; onActivityResult checks new picks against
     * this list to refuse duplicates.
     */
    private List<Long> selectedCarIds = new LinkedList<>();
    /**
     * Holds the selected model ids that the delete, add and replace paths update.
     */
    private PelmeVanModel pelmeVanModel = PelmeVanModel.get();

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.mcbd__buy_car_guide_home_frag, container, false);
        this.recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_buy_car_guide_home);
        // Turning off nested scrolling lets the list scroll together with an enclosing scroll
        // parent.
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setFocusableInTouchMode(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(
                getContext(),
                LinearLayoutManager.VERTICAL,
                false);
        this.recyclerView.setLayoutManager(layoutManager);

        // The binders must be registered before items are set, or the adapter cannot resolve a
        // binder for an item class.
        this.adapter = new MultiTypeAdapter();
        // 注册类型
        registerViewBinders();

        this.recyclerView.setAdapter(adapter);

        // Both presenters are attached to this fragment before initData runs, so their callbacks
        // reach the views created here.
        this.inquiryPresenter = new PriceInquiryPresenter();
        this.inquiryPresenter.attachView(this);

        this.serialPresenter = new PelmeVanPresenter();
        this.serialPresenter.attachView(this);

        return contentView;
    }

    /**
     * Registers one binder per item class, and wires the user actions inside those binders back to
     * the fragment's lists and presenters.
     */
    private void registerViewBinders() {
        //Banner
        adapter.register(PelmeVanBannerEntity.class, new GuideBannerAdapter(new GuideBannerAdapter.BannerClickListener() {

            @Override
            public void onAlternativeCarClick() {
                UserBehaviorTracker.onEvent(PelmeVanHomeFragment.this, "\u70b9\u51fb\u6709\u5907\u9009\u8f66\u578b");

                // The picker hides the all-brand, all-series, all-model, hot-brand and history
                // sections; its result comes back in onActivityResult under REQUEST_ADD_CAR.
                SelectCarHelper.selectCar(
                        PelmeVanHomeFragment.this,
                        AscSelectCarParam.create()
                                .showAllBrand(false)
                                .showAllSerial(false)
                                .showAllModel(false)
                                .showHotBrand(false)
                                .showHistory(false),
                        REQUEST_ADD_CAR);
            }

            @Override
            public void onHelpSelectClick() {
                UserBehaviorTracker.onEvent(PelmeVanHomeFragment.this, "\u70b9\u51fb\u5e2e\u6211\u9009\u8f66");
                // Opens the selection flow with -1 passed as its argument.
                PelmeVanActivity.start(getContext(), -1);
            }
        }));

        //四步图
        this.topPagerBinder = new GuideTopPagerAdapter(this);
        // Each item class is registered once; refreshItems only ever adds instances of these
        // registered classes.
        this.adapter.register(HomeGuideTopViewPagerEntity.class, this.topPagerBinder);
        adapter.register(DividerItem.class, new DividerItemViewBinder());

        //已选车型
        final SelectedCarAdapter selectedCarAdapter = new SelectedCarAdapter(this);
        //询价
        selectedCarAdapter.setPriceQueryListener(new SelectedCarAdapter.OnPriceQueryListener() {
            @Override
            public void onPriceQuery(@NotNull CarPriceEntity carPriceEntity) {
                //将询价弹窗显示
                List<CarPriceEntity> carPriceEntities = new ArrayList<CarPriceEntity>();
                // The dialog takes lists, so the single car and its dealer id are wrapped in
                // one-element lists, and the dealer id is passed as a string.
                carPriceEntities.add(carPriceEntity);
                List<String> shopOfferDealerIds = new ArrayList<String>();
                shopOfferDealerIds.add(String.valueOf(carPriceEntity.getDealer().getId()));
                new InquiryPriceDialog(
                        carPriceEntities,
                        shopOfferDealerIds,
                        EntrancePage.Second.WBGCF,
                        null).show(getChildFragmentManager(), "inquiry_price");
            }
        });
        //删除
        selectedCarAdapter.setDeleteListener(new SelectedCarAdapter.OnDeleteListener() {
            @Override
            public void onDelete(@NotNull CarPriceEntity carPriceEntity) {
                // indexOf relies on CarPriceEntity equality; a car missing from the list is
                // skipped, but the series restore below still runs.
                int position = selectedCarPrices.indexOf(carPriceEntity);
                if (position >= 0) { //原来在本地已经成功询价过的车款，然后进行删除，则将其从本地列表中删除，并通知UI
                    selectedCarPrices.remove(position);
                    // The id is removed from the shared model as well, so the next initData no
                    // longer requests this car.
                    pelmeVanModel.removeCarIdInTotal(carPriceEntity.getModel().getId());
                    refreshItems(false);
                }
                // Every parked series whose id equals the deleted car's serial id goes back to the
                // front of the recommendations. For example, deleting a car with serial id 12
                // moves series 12 from removedSerials to index 0 of recommendSerials.
                Iterator<SerialEntity> iterator = removedSerials.iterator();
                while (iterator.hasNext()) {
                    SerialEntity serialEntity = iterator.next();
                    if (serialEntity.getId() == carPriceEntity.getModel().getSerialId()) {
                        recommendSerials.add(0, serialEntity);
                        refreshItems(false);
                        iterator.remove();
                    }
                }
            }
        });
        //更换车型
        selectedCarAdapter.setModelChangeListener(new SelectedCarAdapter.OnModelChangeListener() {
            @Override
            public void onModelChange(@NotNull CarPriceEntity carPriceEntity) {
                // The car is remembered so that onReplaceCarSuccess can find the entry to swap
                // once the new price arrives.
                pendingReplaceCar = carPriceEntity;
                SelectCarHelper.selectCar(PelmeVanHomeFragment.this,
                        AscSelectCarParam.create()
                                .showAllSerial(false)
                                .showAllBrand(false)
                                .showAllModel(false)
                                .showHotBrand(false)
                                .showHistory(false)
                                .serialId(carPriceEntity.getModel().getSerialId()), // 设置当前车系
                        REQUEST_REPLACE_CAR);
            }
        });
        // Registered under CarPriceEntity, so every entry of selectedCarPrices is drawn by this
        // adapter.
        adapter.register(CarPriceEntity.class, selectedCarAdapter);

        adapter.register(BarItem.class, new BarItemViewBinder());
        //猜你喜欢
        GuessYouLikeAdapter guessYouLikeAdapter = new GuessYouLikeAdapter(this, new GuessYouLikeAdapter.SerialSelectListener() {
            @Override
            public void onSerialSelected(SerialEntity serialEntity) {
                // 检查网络
                if (!NetworkUtils.isNetworkAvailable()) {
                    // Returns early with a toast and does no request when there is no network.
                    ToastUtils.showToast("\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
                    return;
                }
                // 已在列表中的车系不再添加
                for (CarPriceEntity carPriceEntity : selectedCarPrices) {
                    // A series is rejected when any selected car already belongs to it; the check
                    // compares series ids, not model ids.
                    if (serialEntity.getId() == carPriceEntity.getModel().getSerialId()) {
                        ToastUtils.showToast("\u5f53\u524d\u8f66\u5df2\u6dfb\u52a0\u81f3\u5217\u8868\u4e2d");
                        return;
                    }
                }
                // 移除当前点击车系
                if (items.indexOf(serialEntity) >= 0) {
                    // The series moves to removedSerials only if it is shown in the list;
                    // removedSerials never gets the same series twice.
                    recommendSerials.remove(serialEntity);
                    if (!removedSerials.contains(serialEntity)) {
                        removedSerials.add(serialEntity);
                    }
                }
                // The list passed on carries the series id, not a model id.
                List<Long> carIds = new ArrayList<>();
                carIds.add(serialEntity.getId());
                ProgressHelper.showProgress(getContext());
                // The progress dialog shown just above is dismissed by the presenter's callback,
                // not here.
                serialPresenter.requestLikedCarPrices(carIds, AreaContext.getInstance().getAreaCode(), true);
            }
        });
        adapter.register(SerialEntity.class, guessYouLikeAdapter);
    }


    @Override
    protected boolean autoLoadData() {
        // Returning true makes the base fragment call initData on its own.
        return true;
    }

    @Override
    protected void initData() {
        // Both lists are emptied before reloading, because onSerialsLoaded and onInquirySuccess
        // append to them; removedSerials is kept.
        this.selectedCarPrices.clear();
        this.recommendSerials.clear();
        // Hot series are requested for the key of the current price range.
        PriceRange priceRange = PriceRange.getCurrentPriceRange();
        //请求猜你喜欢
        this.serialPresenter.requestHotSerials(priceRange.toKey());
        //请求询价
        selectedCarIds = pelmeVanModel.getTotalSelectedCarIdInGuide();
        // With no stored ids no inquiry is sent, and the list is drawn only from the hot-series
        // result.
        if (CollectionUtils.isNotEmpty(selectedCarIds)) {
            // isRefresh false means onInquirySuccess does a full refresh and adds no ids to the
            // model; updateInGuide false skips the guide update in the presenter.
            inquiryPresenter.requestInquiryPrice(selectedCarIds, AreaContext.getInstance().getAreaCode(), false, false);
        }
    }

    @Override
    public String getStatName() {
        return "\u4e94\u6b65\u8d2d\u8f66tab\u9875";
    }

    @Override
    public void collectEventTypes(List<Class<? extends Event>> eventTypes) {
        // Both events trigger a full reload through initData in onEvent.
        super.collectEventTypes(eventTypes);
        //同步范围变化
        eventTypes.add(HomeGuideSyncEvent.class);
        eventTypes.add(PriceRangeChangeEvent.class);
    }

    @Override
    public <E extends Event> void onEvent(E event) {
        super.onEvent(event);
        // Either event reloads both lists from the start, so a sync or a new price range rebuilds
        // the whole screen.
        if (event instanceof HomeGuideSyncEvent || event instanceof PriceRangeChangeEvent) {
            initData();
        }
    }

    /**
     * The request code tells onActivityResult whether the picked car is added or replaces
     * pendingReplaceCar.
     */
    private static final int REQUEST_ADD_CAR = 0;
    private static final int REQUEST_REPLACE_CAR = 1;

    /**
     * Set in onModelChange and read in onReplaceCarSuccess.
     */
    private CarPriceEntity pendingReplaceCar;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 来自新增车型、替换车型的返回结果
        if ((requestCode == REQUEST_ADD_CAR || requestCode == REQUEST_REPLACE_CAR) && resultCode == Activity.RESULT_OK) {
            // A result without a selection is ignored without a toast.
            if (SelectCarHelper.hasSelectResult(data)) {
                AscSelectCarResult selectResult = SelectCarHelper.parseSelectResult(data);
                List<Long> carIds = new ArrayList<>();
                long selectedCarId = selectResult.getCarId();
                // Duplicates are checked against selectedCarIds, the ids loaded in initData,
                // before the network check runs.
                if (selectedCarIds.contains(selectedCarId)) {
                    ToastUtils.showToast("\u5217\u8868\u5df2\u6709\u6b64\u8f66\uff0c\u4e0d\u80fd\u91cd\u590d\u6dfb\u52a0");
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToast("\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
                    return;
                }
                // carIds always holds exactly one id here, so the isNotEmpty check below always
                // passes.
                carIds.add(selectedCarId);
                if(CollectionUtils.isNotEmpty(carIds)) {
                    ProgressHelper.showProgress(getContext());
                    // An add uses isRefresh true, so onInquirySuccess puts the new id into the
                    // model and updates the list through DiffUtil.
                    if (requestCode == REQUEST_ADD_CAR) {
                        inquiryPresenter.requestInquiryPrice(carIds, AreaContext.getInstance().getAreaCode(), true, false);
                    } else if (requestCode == REQUEST_REPLACE_CAR){
                        // A replacement is priced by the series presenter, and its result goes to
                        // onReplaceCarSuccess or onReplaceCarFailed.
                        serialPresenter.requestInquiryPrices(carIds, AreaContext.getInstance().getAreaCode());
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the list in a fixed order: header, then divider and selected cars, then bar and
     * recommendations. For example, with maxStep 0, two selected cars and three series, the list
     * is banner, divider, car, car, bar and three series, eight entries in all.
     */
    private void refreshItems(boolean fullRefresh) {
        final Items prevItems = items;
        items = new Items();
        // Once the guide has reached step 1 or beyond, the step pager replaces the banner.
        if (this.pelmeVanModel.getMaxStep() >= 1) {
            items.add(topPagerEntity);
        } else {
            items.add(bannerEntity);
        }

        if (CollectionUtils.isNotEmpty(selectedCarPrices)) { //删除所有已选车型时，不显示Header
            items.add(dividerItem);
            items.addAll(selectedCarPrices);
        }
        // The bar title shows only when there is at least one recommendation.
        if (CollectionUtils.isNotEmpty(recommendSerials)) {
            items.add(barItem);
            items.addAll(recommendSerials);
        }
        // The new list is set before notifying, so the diff below compares the old list with the
        // one the adapter now holds.
        adapter.setItems(items);
        // The first build, or a call asking for a full refresh, redraws the whole list without
        // diffing.
        if(prevItems == null || fullRefresh) {
            adapter.notifyDataSetChanged();
        } else {
            // The callback reads prevItems and the new items; the diff runs synchronously here
            // before it is dispatched.
            DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return prevItems.size();
                }

                @Override
                public int getNewListSize() {
                    return items.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // Positions out of range count as different items.
                    if (oldItemPosition < 0 || oldItemPosition >= prevItems.size()
                            || newItemPosition < 0 || newItemPosition >= items.size()) {
                        return false;
                    }
                    Object oldItem = prevItems.get(oldItemPosition);
                    Object newItem = items.get(newItemPosition);
                    // Cars match on model id and series on series id, so an entry that was moved
                    // or kept keeps its view; the banner, the pager and a bar with the same title
                    // also match.
                    if (oldItem instanceof CarPriceEntity && newItem instanceof CarPriceEntity) {
                        CarPriceEntity oldCarPrice = (CarPriceEntity)oldItem;
                        CarPriceEntity newCarPrice = (CarPriceEntity)newItem;
                        return oldCarPrice.getModel().getId() == newCarPrice.getModel().getId();
                    } else if (oldItem instanceof SerialEntity && newItem instanceof SerialEntity) {
                        SerialEntity oldSerialEntity = (SerialEntity)oldItem;
                        SerialEntity newSerialEntity = (SerialEntity)newItem;
                        return oldSerialEntity.getId() == newSerialEntity.getId();
                    } else if (oldItem instanceof PelmeVanBannerEntity && newItem instanceof PelmeVanBannerEntity) {
                        return true;
                    } else if (oldItem instanceof HomeGuideTopViewPagerEntity && newItem instanceof HomeGuideTopViewPagerEntity) {
                        return true;
                    } else if (oldItem instanceof BarItem && newItem instanceof BarItem) {
                        return TextUtils.equals(((BarItem) oldItem).getTitle(), ((BarItem) newItem).getTitle());
                    } else {
                        return false;
                    }
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    // Returning true for every matched pair means the diff never rebinds a matched
                    // item, and only inserts, removes and moves are animated.
                    return true;
                }
            }).dispatchUpdatesTo(adapter);
        }
    }

    @Override
    public void onInquirySuccess(List<CarPriceEntity> queriedCarPrices, boolean isReplaceCarInQueue) {
        // Progress is dismissed first so that an empty result does not leave the dialog open.
        ProgressHelper.dismissProgress();

        // 查询询价报价结果后，从猜你喜欢中移除此车型的相关车系
        if (CollectionUtils.isNotEmpty(queriedCarPrices)) {
            // For each queried car, each recommended series with the same series id moves into
            // removedSerials, so a selected series is not offered again.
            for (int i = 0; i < queriedCarPrices.size(); i++) {
                // 在更多猜你喜欢中移除当前车系
                Iterator<SerialEntity> iterator = recommendSerials.iterator();
                while (iterator.hasNext()) {
                    SerialEntity serialEntity = iterator.next();
                    if (queriedCarPrices.get(i).getModel().getSerialId() == serialEntity.getId()) {
                        if (!removedSerials.contains(serialEntity)) {
                            removedSerials.add(serialEntity);
                        }
                        iterator.remove();
                    }
                }
            }

            // Queried cars already in the list are removed and then put back at the front, so a
            // re-inquired car moves to the top instead of showing twice.
            selectedCarPrices.removeAll(queriedCarPrices);
            selectedCarPrices.addAll(0, queriedCarPrices);
            // Only the newest 25 are kept; for example, 24 cars plus 3 new ones give 27, and the
            // last two are dropped.
            if (selectedCarPrices.size() > 25) {
                selectedCarPrices = selectedCarPrices.subList(0, 25);
            }
            // On an add, only the first queried model id is stored in the model and the list is
            // diffed; an initial load uses a full refresh instead.
            if (isReplaceCarInQueue) {
                pelmeVanModel.addCarIdToTotal(queriedCarPrices.get(0).getModel().getId());
                refreshItems(false);
            } else {
                refreshItems(true);
            }
        }
    }

    @Override
    public void onInquiryFailed(int failCode, String failMessage, boolean isReplaceCarInQueue) {
        // Failures only dismiss progress; the lists and the display are left as they were.
        ProgressHelper.dismissProgress();
    }

    @Override
    public void onInquiryNetError(String errorMessage, boolean isReplaceCarInQueue) {
        ProgressHelper.dismissProgress();
    }

    @Override
    public void onSerialsLoaded(List<SerialEntity> serialEntities) {
        // Series sharing an id with any selected car's series are dropped before they are appended
        // to recommendSerials.
        showContent();
        // 已选中的车款不展现在猜你喜欢中
        Iterator<SerialEntity> iterator = serialEntities.iterator();
        while (iterator.hasNext()) {
            SerialEntity serialEntity = iterator.next();
            for (CarPriceEntity carPriceEntity : selectedCarPrices) {
                if (serialEntity.getId() == carPriceEntity.getModel().getSerialId()) {
                    iterator.remove();
                    break;
                }
            }
        }
        // The list is appended, not replaced; initData clears it before each request.
        recommendSerials.addAll(serialEntities);
        refreshItems(true);
    }


    @Override
    public void onReplaceCarSuccess(List<CarPriceEntity> newCarPriceEntities) {
        ProgressHelper.dismissProgress();
        // Only the first returned entry is used, and nothing happens without a pending car or a
        // result.
        if (!CollectionUtils.isEmpty(newCarPriceEntities) && this.pendingReplaceCar != null) {
            int position = this.selectedCarPrices.indexOf(pendingReplaceCar);
            if (position >= 0) {
                //替换已选列表中的车型
                this.selectedCarPrices.set(position, newCarPriceEntities.get(0));
                this.pelmeVanModel.replaceCarIdInTotal(this.pendingReplaceCar.getModel().getId(), newCarPriceEntities.get(0).getModel().getId());
            }

            // The item is swapped in the live items list as well and refreshed with a single
            // change notification, so no rebuild or diff runs.
            int realPos = this.items.indexOf(pendingReplaceCar);
            if (realPos >= 0) {
                this.items.set(realPos, newCarPriceEntities.get(0));
                this.adapter.notifyItemChanged(realPos);
            }
        }
    }

    @Override
    public void onReplaceCarFailed(String errorMessage) {
        ProgressHelper.dismissProgress();
        // The error message from the presenter is not shown; a fixed toast is shown instead.
        ToastUtils.showToast("\u66f4\u6362\u8f66\u578b\u5931\u8d25");
    }

    @Override
    public void onReplaceCarNetError(String errorMessage) {
        ProgressHelper.dismissProgress();
        ToastUtils.showToast("\u66f4\u6362\u8f66\u578b\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
    }

}
