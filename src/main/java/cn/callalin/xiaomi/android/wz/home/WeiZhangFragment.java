/*
 * Hosts the violation home list. It builds the list items in an Assembler step and installs them
 * in the adapter. Only after that does it start dials, articles and the first news page through
 * HomeDataLoader. A local broadcast receiver and the loaders call back into its public setters and
 * update methods. In onInflated, initView must create the city, dialog and list managers, and
 * homeDataLoader must exist before loadHomeItems, since later steps call both. Paging state lives
 * in nextPageIndex, which stays negative until setArticles records a response.
 */
package cn.callalin.xiaomi.android.wz.home;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.select.car.library.AscSelectCarResult;
import cn.callalin.calmetec.entity.LinkConfig;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.ticket.model.WzDealModel;
import cn.callalin.calmetec.utils.ApiCallable;
import cn.callalin.calmetec.utils.Assembler;
import cn.callalin.calmetec.utils.AsyncTasks;
import cn.callalin.calmetec.utils.ApiTask;
import cn.callalin.calmetec.utils.LocalBroadcastUtils;
import cn.callalin.calmetec.utils.CarInfoFiller;
import cn.callalin.calmetec.utils.DealDispatcher;
import cn.callalin.calmetec.utils.RecordJsonBuilder;
import cn.callalin.calmetec.utils.ResultConsumer;
import cn.callalin.calmetec.weizhang.model.WeiZhangQueryModel;
import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.activity.HomeActivity;
import cn.callalin.xiaomi.android.wz.config.CityConfig;
import cn.callalin.xiaomi.android.wz.data.Dial;
import cn.callalin.xiaomi.android.wz.home.model.HomeItem;
import cn.callalin.xiaomi.android.wz.utils.WzUtils;

import java.util.ArrayList;
import java.util.List;

import home.adapter.HomeAdapter;

import app.calmetec.promo.AdvertDisplay;

import api.LinkConfigRequest;

import base.BaseFragment;

import home.overlay.FloatAdController;
import home.overlay.CalmetecCountQueryManager;

import homeui.CityManager;
import homeui.DialogManager;
import homeui.ListManager;

import calmetec.weizhang.ui.WeiZhangInfoFragment;

import app.config.CalmetecConfigManager;
import app.config.VehicleCircleManager;

import notifier.CarStatusNotifier;

import vehicle.VehicleRepository;

public class WeiZhangFragment extends BaseFragment {
    private static final String TAG = "WeiZhangFragment";
    public static final int REQUEST_CODE_CAR_INFO = 196;
    public static final int REQUEST_CODE_ADD_CAR = 602;
    /**
     * Used only as a vehicle-count limit in buildItems: the add-car card is added while fewer than
     * 25 cars are stored.
     */
    private static final int PAGE_SIZE = 25;

    private WeiZhangReceiver receiver;
    /**
     * Set from the change_current_car broadcast extra; updateSelectedCar does nothing while this
     * is null.
     */
    private VehicleEntity currentCar;
    /**
     * Once set by dismissAddCard, every later list rebuild leaves out the type-5 card; nothing
     * here resets it.
     */
    private boolean adCardDismissed;
    private CityManager cityManager;
    private DialogManager dialogManager;
    private ListManager listManager;
    private CalmetecCountQueryManager carStatusManager;
    private HomeDataLoader homeDataLoader;

    /**
     * Popup ad items stored by loadAdvert; null until the first successful load, and kept as they
     * were after a load error.
     */
    private List<AdItemHandler> adItems;
    /**
     * Set from outside; cleared after every delayed onRefreshFinish attempt, so one set allows at
     * most one gallery launch.
     */
    private boolean adShowPending = false;

    // 下一页请求使用的索引
    private int nextPageIndex = -1;
    /**
     * Lets the first onRefresh skip rebuilding the items, which onInflated has already loaded.
     */
    private boolean firstLoad = true;

    public WeiZhangFragment() {
        adItems = null;
    }

    @Override
    protected void onInflated(View view, Bundle savedInstanceState) {
        // Must run first: the managers it creates are used by loadHomeItems' result path and by
        // the lifecycle callbacks.
        initView();
        // 初始化车辆查询管理器
        carStatusManager = new CalmetecCountQueryManager(this);
        FloatAdController floatAdController = new FloatAdController(findViewById(R.id.wz__home_float_advert_root_view));
        homeDataLoader = new HomeDataLoader();
        // 注册广播监听器
        registerWeiZhangReceiver();
        // Item building runs before dials, articles and the first page, which loadData starts only
        // after the adapter has its data.
        loadHomeItems();
        homeDataLoader.loadMore(this);
        loadDelayedData();
        // 加载浮动广告
        floatAdController.loadFloatAd();
    }

    private void loadDelayedData() {
        // 延迟3秒执行
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                listManager.loadDelayedItems();
            }
        }, 3000L);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the car cards every time the fragment starts, so car data changed elsewhere is
        // shown.
        listManager.getAdapter().refreshCarItems();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // dialogManager is null until initView has run, so a visibility change before inflation
        // skips the resume.
        if (!hidden && dialogManager != null) {
            dialogManager.resume();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wz__fragment_wei_zhang;
    }

    public void setDials(List<Dial> dials) {
        dialogManager.setDials(dials);
    }

    public void setAdShowPending(boolean adShowPending) {
        this.adShowPending = adShowPending;
    }

    public void loadSecondPage() {
        // Example: before any setArticles call the index is -1, so scrolling only logs and
        // returns. After setArticles(list, 2), this requests page 2.
        if (nextPageIndex < 0) {
            LogUtils.e(WeiZhangInfoFragment.class.getName(), "加载第一页还没有完成，不触发滚动加载第二页");
            return;
        }
        homeDataLoader.loadPage(this, nextPageIndex);
    }

    public void updateItem(int position, int costWz, int count, String carNo) {
        listManager.getAdapter().updateCarViolation(position, costWz, count, carNo);
    }

    public void notifyAdapterChanged() {
        listManager.getAdapter().notifyDataSetChanged();
    }

    public void clearCarItems() {
        listManager.getAdapter().removeSaturnIfEmpty();
    }

    public void clearAdItems() {
        listManager.getAdapter().removeCarLifeItem();
    }

    public void setTopics(List<TopicListJsonData> topics) {
        listManager.getAdapter().setSaturnTopics(topics);
    }

    public void setAds(List<AdItemHandler> ads) {
        listManager.getAdapter().setGoodsAds(ads);
    }

    public void addFooterItem() {
        HomeAdapter adapter = listManager.getAdapter();
        if (adapter != null) {
            List<HomeItem> items = adapter.getDataList();
            if (items != null) {
                HomeItem footer = new HomeItem(7);
                items.add(footer);
            }
        }
    }

    /**
     * 追加资讯数据并记录下一页索引
     */
    public void setArticles(List<ArticleListEntity> dataList, int size) {
        // The size argument is stored as the next page index as is, with no increment here.
        nextPageIndex = size;
        listManager.getAdapter().appendArticles(dataList);
    }

    /**
     * 更新车辆违章数量
     */
    public void onCarCountUpdated(@NonNull Intent intent) {
        // A missing count extra reads as 0, not -1, so it counts as a known count in the rule
        // below.
        int carCount = intent.getIntExtra("key_extra_data_calmetec_count", 0);
        String carNo = intent.getStringExtra("key_extra_data_car_no");
        updateCalmetecCount(carCount, carNo);
        List<HomeItem> items = listManager.getAdapter().getDataList();
        for (HomeItem item : items) {
            if (item.getViewType() == 2 && item.getCar() != null
                    && TextUtils.equals(carNo, item.getCar().getCarno())) {
                // The count is written before the comparison, so the check compares the broadcast
                // count with the stored model's count. A broadcast count of 2 against a model
                // count of 4 swaps in a record-list-only model.
                item.setCalmetecCount(carCount);
                WeiZhangQueryModel queryModel = item.getQueryModel();
                if (queryModel != null) {
                    // Same rule as updateCarCalmetec. A known count (not -1) that differs from the
                    // model's count swaps in a model holding only the record list.
                    if (item.getCalmetecCount() != queryModel.getWzCount() && item.getCalmetecCount() != -1) {
                        WeiZhangQueryModel newModel = new WeiZhangQueryModel();
                        newModel.setRecordList(queryModel.getRecordList());
                        item.setQueryModel(newModel);
                    }
                }
            }
            listManager.getAdapter().notifyDataSetChanged();
        }
    }

    public void updateCalmetecCount(int count, String carNo) {
        carStatusManager.updateCarState(carNo, count, false);
    }

    /**
     * 重置列表
     */
    public void resetList() {
        listManager.reset();
    }

    /**
     * 下拉刷新时需要重新加载的网络数据
     */
    public void onRefresh() {
        // The first pull-to-refresh reuses the items loaded in onInflated; every later one
        // rebuilds them.
        if (firstLoad) {
            // 第一次进来已经加载过数据，刷新时不需加载
            firstLoad = false;
        } else {
            loadHomeItems();
        }
        // Passing true makes the deals step reload dials once the deal stats are cached.
        refreshDeals(true);
        loadAdvert();
        refreshCarStatus();
        // Ends the refresh indicator on a fixed timer, not when the loads above finish.
        refreshComplete();
    }

    /**
     * Builds deal models from the stored vehicles in the Assembler step, caches them under
     * "wz_deal_stat" in HomeActivity.wzDealCache, then either reloads dials (reload true) or has
     * the dialog manager refresh from the cache. It broadcasts the update-count success action in
     * both cases.
     */
    public void refreshDeals(final boolean reload) {

        AsyncTasks.Companion.execute(new Assembler() {
            @Override
            public Object assemble() {
                return fetchData();
            }

            public List<WzDealModel> fetchData() {
                return RecordJsonBuilder.buildDeals(VehicleRepository.getInstance().getVehicles());
            }
        }, new ResultConsumer() {
            @Override
            public void accept(Object object) {
                consume((List<WzDealModel>) object);
            }

            public void consume(List<WzDealModel> wz) {
                HomeActivity.wzDealCache.put("wz_deal_stat", wz);
                if (reload) {
                    // 重新加载dials数据
                    homeDataLoader.loadDials(WeiZhangFragment.this);
                } else {
                    dialogManager.refreshDialogs();
                }
                LocalBroadcastUtils.Companion.sendBroadcast(getActivity(), "cn.callalin.calmetec.ACTION_UPDATE_WZ_COUNT_SUCCESS");
            }
        });
    }

    /**
     * The list data is replaced first, and loadData then starts dials, articles and the first news
     * page, so those results land in the new list.
     */
    private void loadHomeItems() {
        AsyncTasks.Companion.execute(new Assembler() {
            @Override
            public Object assemble() {
                return fetchData();
            }

            public List<HomeItem> fetchData() {
                return buildItems();
            }
        }, new ResultConsumer() {
            @Override
            public void accept(Object object) {
                consume((List<HomeItem>) object);
            }

            public void consume(List<HomeItem> dataList) {
                listManager.getAdapter().setDataList(dataList);
                loadData();
            }
        });
    }

    private List<HomeItem> buildItems() {
        // Called before getLinkConfig is read below.
        CalmetecConfigManager.getInstance().fetchCalmetecConfig();
        List<HomeItem> items = new ArrayList<>();
        if (CalmetecConfigManager.getInstance().getLinkConfig() != null) {
            // 链接列表
            HomeItem homeItem = new HomeItem(8);
            homeItem.setLinkConfig(CalmetecConfigManager.getInstance().getLinkConfig());
            items.add(homeItem);
        }
        // 添加车辆到列表
        List<VehicleEntity> vehicles = VehicleRepository.getInstance().getVehicles();
        boolean currentHasCar = CollectionUtils.isNotEmpty(vehicles);
        final ArrayList<HomeItem> carItems = new ArrayList<>();
        if (currentHasCar) {
            for (VehicleEntity car : vehicles) {
                HomeItem item = new HomeItem(2, car);
                // Car states are keyed by car number; a car with no recorded state keeps
                // HomeItem's default show flag and count.
                CalmetecCountQueryManager.CarQueryState carQueryState =
                        (CalmetecCountQueryManager.CarQueryState) carStatusManager.getCarStates().get(car.getCarno());
                if (carQueryState != null) {
                    item.setShowFlag(carQueryState.showFlag);
                    item.setCalmetecCount(carQueryState.count);
                }
                items.add(item);
                carItems.add(item);
            }
        }
        // 更新车辆
        homeDataLoader.updateCarCalmetec(this, carItems);
        WzUtils.sync();
        // Example: no cars gives a type-3 card with emptyState true; 3 cars give one with
        // emptyState false; 25 or more cars give none.
        if (!currentHasCar || vehicles.size() < PAGE_SIZE) {
            HomeItem homeItem = new HomeItem(3);
            homeItem.setEmptyState(!currentHasCar);
            items.add(homeItem);
        }
        if (!adCardDismissed) {
            HomeItem homeItem = new HomeItem(5);
            items.add(homeItem);
        }
        items.add(new HomeItem(4));
        // Also starts a link config request on every rebuild; a changed config reaches the adapter
        // through applyLinkConfig.
        loadLinkConfig();
        return items;
    }

    private void loadData() {
        // The banner ad is attached to the dialog manager's ad container through DealDispatcher,
        // using the fragment's context.
        DealDispatcher.Companion.dispatchIfPresent(getContext(), new ResultConsumer() {
            @Override
            public void accept(Object object) {
                consume((Context) object);
            }

            public void consume(Context context) {
                homeDataLoader.attachAd(context, dialogManager.getAdContainer());
            }
        });
        // 加载dials数据
        homeDataLoader.loadDials(this);
        homeDataLoader.loadArticles(this);
        homeDataLoader.loadFirstPage(this);
    }

    /**
     * 获取各车辆的违章状态
     */
    private void refreshCarStatus() {
        carStatusManager.checkCalmetec();
    }

    private void registerWeiZhangReceiver() {
        // 注册广播
        receiver = new WeiZhangReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.callalin.calmetec.ACTION_UPDATE_CAR");
        intentFilter.addAction("cn.callalin.calmetec.ACTION_CALMETEC_QUERY_SUCCESS");
        intentFilter.addAction("cn.callalin.calmetec.ACTION_ADD_CAR");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("action_select_car_type");
        intentFilter.addAction("action_change_current_car");
        intentFilter.addAction("com.android.wz.ACTION_UPDATE");
        intentFilter.addAction("action_car_life_data_is_null");
        intentFilter.addAction("action_update_calmetec_count");
        intentFilter.addAction("action_update_account_122_info");
        // Registration goes through runWithContext, like every other broadcast send and unregister
        // in this class.
        runWithContext(new ResultConsumer() {
            @Override
            public void accept(Object object) {
                consume((Context) object);
            }

            public void consume(Context context) {
                LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
            }
        });
    }

    private void loadAdvert() {
        // Only stores the items; showing them waits for showAdGallery.
        AdvertDisplay.showPopupAdvert(new AdLoadCallback() {
            @Override
            public void onAdLoaded(List<AdItemHandler> items) {
                adItems = items;
            }

            @Override
            public void onReceiveError(Throwable error) {

            }
        });
    }

    private void refreshComplete() {
        // 3秒后结束刷新，再过800毫秒发送动画广播
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                listManager.refreshComplete();
                MainThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runWithContext(new ResultConsumer() {
                            @Override
                            public void accept(Object object) {
                                consume((Context) object);
                            }

                            public void consume(Context context) {
                                LocalBroadcastManager.getInstance(context)
                                        .sendBroadcast(new Intent("com.android.wz.ACTION_SHOW_ANIMATION"));
                            }
                        });
                    }
                }, 800L);
            }
        }, 3000L);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set on the shared notifier and cleared again in onDetach, so status
        // changes stop reaching this fragment once it is detached.
        CarStatusNotifier.getInstance().setListener(new CarStatusNotifier.StatusListener() {
            @Override
            public void onStatusChanged() {
                onRefreshFinish();
            }
        });
    }

    private void onRefreshFinish() {
        // The exception is caught so the pending flag below is still cleared after a failed
        // gallery launch.
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showAdGallery();
                } catch (Exception e) {
                    LogUtils.e(TAG, "onRefreshFinish: " + e.getMessage());
                }
                adShowPending = false;
            }
        }, 500L);
    }

    private void showAdGallery() {
        // The gallery opens only when popup ads have loaded and the pending flag is still set.
        if (adItems != null && adShowPending) {
            AdManager.startGlideActivityWithItems(getActivity(), adItems);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        CarStatusNotifier.getInstance().setListener(null);

    }

    public void updateSelectedCar(Intent data) {
        // The selected car model is merged into currentCar, saved to the repository, added to the
        // vehicle circle, and announced with ACTION_UPDATE_CAR, an action this fragment's own
        // receiver also listens for.
        AscSelectCarResult ascCar = (AscSelectCarResult) data.getSerializableExtra("carResult");
        if (ascCar != null && currentCar != null) {
            CarInfoFiller.fill(currentCar, ascCar);
            VehicleRepository.getInstance().updateVehicle(currentCar);
            VehicleCircleManager.getInstance().addVehicle(currentCar);
            sendBroadcastAction("cn.callalin.calmetec.ACTION_UPDATE_CAR");
        }
    }

    private void sendBroadcastAction(final String action) {
        runWithContext(new ResultConsumer() {
            @Override
            public void accept(Object object) {
                consume((Context) object);
            }

            public void consume(Context context) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
            }
        });
    }

    public void sendUpdateBroadcast() {
        sendBroadcastAction("com.android.wz.ACTION_UPDATE");
    }

    public void runWithContext(ResultConsumer<Context> consumer) {
        DealDispatcher.Companion.dispatchIfPresent(getContext(), consumer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the configured city code differs from the saved one, the city is reset and the car
        // status notifier is told to update.
        String savedCityCode = cityManager.getSavedCityCode();
        String currentCityCode = CityConfig.getCityCode();
        if (!TextUtils.equals(savedCityCode, currentCityCode)) {
            cityManager.resetCity();
            CarStatusNotifier.getInstance().update();
        }
        dialogManager.resume();
        // 切换回首页或进入首页时，刷新一下Link状态
        loadLinkConfig();
    }

    public void clearCityCache() {
        cityManager.resetCity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same receiver instance that registerWeiZhangReceiver registered.
        runWithContext(new ResultConsumer() {
            @Override
            public void accept(Object object) {
                consume((Context) object);
            }

            public void consume(Context context) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            }
        });
        // carStatusManager is created in onInflated, so it may be null here if the view was never
        // inflated.
        if (carStatusManager != null) {
            carStatusManager.unregister();
        }
    }

    @Override
    public String getStatName() {
        return "违章首页";
    }

    public void loadLinkConfig() {
        // The empty-string input is ignored by the request; on failure only a warning is logged
        // and the current link card stays.
        new ApiTask<String, LinkConfig>(this, "", new ApiCallable() {
            @Override
            public Object call(Object object) throws Exception {
                return request((String) object);
            }

            public LinkConfig request(String i) throws Exception {
                return new LinkConfigRequest().fetchLinkConfig();
            }
        }).onSuccess(new ResultConsumer() {
            @Override
            public void accept(Object object) {
                apply((LinkConfig) object);
            }

            public void apply(LinkConfig config) {
                applyLinkConfig(config);
            }
        }).onFailure(new ResultConsumer() {
            @Override
            public void accept(Object object) {
                onError((Exception) object);
            }

            public void onError(Exception exception) {
                LogUtils.w(TAG, "gethome.onApiFailure: " + exception);

            }
        }).execute();
    }

    private void applyLinkConfig(LinkConfig newConfig) {
        // The adapter is updated only when the config manager reports that it accepted the new
        // config.
        if (CalmetecConfigManager.getInstance().updateLinkConfig(newConfig)) {
            listManager.getAdapter().setAboveCarAd(newConfig);
        }
    }

    public void refresh() {
        // Rebuilds the whole item list and restarts the loaders, exactly as on first load.
        loadHomeItems();
    }

    public void dismissAddCard() {
        adCardDismissed = true;
    }

    public boolean isAddCardDismissed() {
        return adCardDismissed;
    }

    public void onCurrentCarChanged(Intent intent) {
        Object obj = intent.getSerializableExtra("change_current_car");
        // The instanceof check also rejects null, so a missing or wrong-type extra leaves the
        // previous current car in place.
        if (obj != null && obj instanceof VehicleEntity) {
            currentCar = (VehicleEntity) obj;
        }
    }

    private void initView() {
        cityManager = new CityManager(this);
        dialogManager = new DialogManager(this);
        listManager = new ListManager(this);
    }
}
