/*
 * Shows one vehicle's violation query results (records with score and fine) in a header above a
 * paged topic list, and drives the query's refresh, dialogs and 122 register/login steps. initData
 * reads the car number and type from the arguments, builds a WeizhangInfoPresenter and asks it for
 * cached results. initView then builds the header with its car-info, record-list and slogan
 * holders. The presenter reports back through showCarInfo, onQuerySuccess and handleQueryModel,
 * which choose dialogs by dialog type, render by UI type and stop the refresh animation on a final
 * step. Totals are shared through WeiZhangListFragment.wzDealCache and local broadcasts, and 122
 * outcomes return through a receiver registered in onInflated and removed in onDestroy.
 */
package calmetec.weizhang.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import base.BaseListFragment;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.ViewUtils;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.ui.framework.fetcher.PageFetcher;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import cn.callalin.android.ui.widget.pulltorefresh.PullToRefreshBase;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.entity.WzQuoteConfig;
import cn.callalin.calmetec.ticket.activity.TicketInputActivity;
import cn.callalin.calmetec.ticket.model.WzDealModel;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.CarSelectUtils;
import cn.callalin.calmetec.utils.FragmentDialogHelper;
import cn.callalin.calmetec.utils.PreferenceUtils;
import cn.callalin.calmetec.views.NoteDialogBuilder;
import cn.callalin.calmetec.views.CalmetecPtrFrameLayout;
import cn.callalin.calmetec.weizhang.activity.WeizhangHistoryActivity;
import cn.callalin.calmetec.weizhang.model.WeiZhangQueryModel;
import cn.callalin.calmetec.weizhang.model.WeizhangRecordModel;
import cn.callalin.calmetec.weizhang.mvp.model.WeiZhangCarInfoModel;
import cn.callalin.calmetec.weizhang.view.EditCarInfoDialog;
import cn.callalin.calmetec.weizhang.view.Login122Dialog;
import cn.callalin.calmetec.weizhang.view.QueryToast;
import cn.callalin.calmetec.weizhang.view.Register122Dialog;
import app.config.CalmetecConfigManager;
import datasource.DataSource;
import app.heartbeat.HeartBeatManager;
import presenter2.WeizhangInfoPresenter;
import app.calmetec.promo.AdvertDialogManager;
import topic.WeiZhangDataSource;
import vehicle.VehicleRepository;
import weizhang.view.CarInfoViewHolder;
import weizhang.view.SeriesSloganViewHolder;
import weizhang.view.WeiZhangContentViewHolder;
import weizhang.view.WeiZhangListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list below the header pages topic items through the presenter. The header is the violation
 * view, and clicks on its history entry come back through onClick.
 */
public class WeiZhangInfoFragment extends BaseListFragment<TopicItemViewModel> implements View.OnClickListener {
    private static final String TAG = "WeiZhangInfoFragment";

    private CarInfoViewHolder carInfoPresenter;
    private WeiZhangContentViewHolder recordListPresenter;
    private SeriesSloganViewHolder actionPresenter;
    private WeizhangInfoPresenter dataLoader;

    private View contentView;
    private AdView adView;
    private View loadingMoreView = null;// 上拉"加载更多"
    /**
     * Consumed by startLoadingIfNotFirst, so the first refresh does not call onStartLoading and
     * later refreshes do.
     */
    private boolean skipNextLoading = true;
    /**
     * Set to false by the first successful page load, which is the only point where the bottom
     * loading-more view is made visible.
     */
    private boolean firstLoadPending = true;

    private CalmetecPtrFrameLayout ptrFrameLayout;
    private String carNo;
    private String carType;
    private int wzCount;
    /**
     * Blocks overlapping refresh() calls until refreshComplete clears it.
     */
    private boolean loading;
    /**
     * Incremented by each refresh(), so a delayed timeout can tell whether a newer refresh has
     * started since it was scheduled.
     */
    private int refreshGeneration;

    /**
     * Latest model from the presenter, read later by get122Url, queryAfterLogin and the receiver's
     * redirect branch.
     */
    private WeiZhangQueryModel queryModel;

    @Override
    public void onInflated(View contentView, Bundle savedInstanceState) {
        super.onInflated(contentView, savedInstanceState);
        // initData must run first: it sets carNo, carType and dataLoader, which initPresenters and
        // the receiver's handlers use.
        initData();
        initView();
        registerLocalReceiver();
    }

    @Override
    protected PageFetcher<TopicItemViewModel> createFetcher() {
        return new PageFetcher<TopicItemViewModel>() {

            @Override
            protected List<TopicItemViewModel> fetchPage(PageModel pageModel) {
                // A null page from the presenter becomes an empty list, so the base fetcher always
                // gets a list.
                List<TopicItemViewModel> items = dataLoader.queryTopicList(pageModel);
                return items == null ? new ArrayList<TopicItemViewModel>() : items;
            }
        };
    }

    @Override
    protected DataSource<TopicItemViewModel> createDataSource() {
        return new WeiZhangDataSource(116);
    }

    @Override
    protected PageModel.PageMode getPageMode() {
        // Pages are requested by cursor, not by page number.
        return PageModel.PageMode.CURSOR;
    }

    @Override
    public String getStatName() {
        return "违章查询 - 违章信息页面";
    }

    @Override
    protected void onPullRefresh() {
        // A pull on the list itself reloads the topic pages through the base class. The violation
        // query runs through refresh() instead.
        reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful car selection result is forwarded; cancelled results and other
        // request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == CarSelectUtils.REQUEST_CODE_SELECT_CAR) {
            dataLoader.onCarSelected(data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerLocalReceiver() in onInflated. Without it the local receiver would keep
        // this fragment alive and keep reacting after destroy.
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.weizhang_info_history) {
            // Opens the history screen for the car this fragment was created with, then records
            // the click.
            WeizhangHistoryActivity.start(getActivity(), carNo, carType);
            CalmetecUtils.ViolationList.clickViewHandled();
        }
    }

    /**
     * 加载数据成功后，同时显示底部的“加载更多”提示
     *
     * @param pageModel
     * @param sourceDataList 原始数据
     */
    @Override
    protected void onLoadSuccess(PageModel pageModel, List<TopicItemViewModel> sourceDataList) {
        // The base class handles the page first. The loading-more view is revealed only once,
        // after the first page arrives.
        super.onLoadSuccess(pageModel, sourceDataList);

        if (firstLoadPending) {
            firstLoadPending = false;
            if (loadingMoreView != null) {
                loadingMoreView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 增加“加载更多”提示view
     */
    @Override
    protected void addLoadingMoreView(View view) {
        // The passed view is ignored. A separate indicator is inflated into rootContainer and kept
        // INVISIBLE until onLoadSuccess shows it, so it never appears before any content.
        loadingMoreView = ViewUtils.inflate(rootContainer, R.layout.ui_framework__view_bottom_loading_more);
        rootContainer.addView(loadingMoreView);
        loadingMoreView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onLoadStart() {
        super.onLoadStart();
        // prepareLoad runs after the base class has begun its load.
        prepareLoad();
    }

    /**
     * May stay null. setCarNoAndType and the edit-car dialog then call dataLoader.loadData
     * directly.
     */
    public void setPtrFrameLayout(CalmetecPtrFrameLayout ptrFrameLayout) {
        this.ptrFrameLayout = ptrFrameLayout;
    }

    /**
     * Ignored while a refresh is running. Example: refresh A gets generation 1 and completes
     * early, then refresh B gets generation 2. When A's 90-second timer fires it sees 2 != 1 and
     * leaves B running.
     */
    public void refresh() {
        if (!loading) {
            loading = true;
            final int generation = ++refreshGeneration;
            dataLoader.loadData();
            startLoadingIfNotFirst();
            // The timeout is 90 * 1000 = 90000 ms, so the animation and the loading flag are
            // cleared even if no final result ever arrives.
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (generation == refreshGeneration) {
                        refreshComplete();
                    }
                }
            }, 90 * 1000);
            // Records the refresh for statistics.
            CalmetecUtils.ViolationList.onPullRefresh();
        }
    }

    public void startLoadingIfNotFirst() {
        // Only the very first call skips onStartLoading.
        if (skipNextLoading) {
            skipNextLoading = false;
        } else {
            onStartLoading();
        }
    }

    public void setCarNoAndType(String carNo, String cartype) {
        this.carNo = carNo;
        this.carType = cartype;
        // Keeps the presenter's car parameters in step before any reload.
        dataLoader.setCarParams(carNo, cartype);
        if (ptrFrameLayout != null) {
            // With a pull-to-refresh layout, the reload runs as an automatic refresh at offset
            // 200. Without one, the presenter loads directly and no animation is shown.
            ptrFrameLayout.setOffsetToRefresh(200);
            ptrFrameLayout.autoRefresh();
        } else {
            LogUtils.e(TAG, "calmetecPtrFrameLayout = null");
            dataLoader.loadData();
        }

    }

    public void showCarInfo(final WeiZhangCarInfoModel data, final String carNo) {
        // Skips null data, a header whose holders are not built yet, and a detached or otherwise
        // invalid fragment.
        if (data == null || carInfoPresenter == null || isFragmentInvalid(this)) {
            LogUtils.w(TAG, "setCarInfo, data is null");
            return;
        }
        carInfoPresenter.setCarInfo(data, carNo);
    }

    public void onQuerySuccess(WeiZhangQueryModel queryModel) {
        if (isFragmentInvalid(this)) {
            LogUtils.d(TAG, "fragment is invalid");
            return;
        }
        // A missing or empty result starts a fresh query through refresh().
        if (queryModel == null || CollectionUtils.isEmpty(queryModel.getRecordList())) {
            LogUtils.d(TAG, "queryModel is null");
            refresh();
        } else {
            this.queryModel = queryModel;
            ArrayList<WeizhangRecordModel> data = getRecordList(this.queryModel);
            if (CollectionUtils.isNotEmpty(data)) {
                // A new model carries the current car, dialog type 0 and UI type 10, so the list
                // holder and the deal cache treat it as a result with records.
                WeiZhangQueryModel model = new WeiZhangQueryModel();
                model.setCarNo(carNo);
                model.setCarType(carType);
                model.setDialogType(0);
                model.setUiType(10);
                model.setRecordList(data);
                saveWzDealData(model);
                recordListPresenter.showWeiZhangList(model);
                // The records are shown first. After 200 ms an automatic refresh starts the live
                // query, provided a layout is set.
                MainThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ptrFrameLayout != null) {
                            ptrFrameLayout.setOffsetToRefresh(200);
                            ptrFrameLayout.autoRefresh();
                        }
                    }
                }, 200);
            } else {
                // Shows the empty state for the stored model and still runs a live query.
                recordListPresenter.showNoWeiZhang(this.queryModel);
                refresh();
            }
        }
    }

    public void handleQueryModel(WeiZhangQueryModel queryModel) {
        if (isFragmentInvalid(this)) {
            return;
        }
        // A null model means the query failed: toast, schedule the advert dialog and stop the
        // refresh.
        if (queryModel == null) {
            QueryToast.makeToast(getContext(), CalmetecUtils.getString(R.string.calmetec__query_toast_fail)).showCommon();
            AdvertDialogManager.scheduleAdvertDialog(getActivity(), carNo, carType);
            refreshComplete();
            return;
        }
        this.queryModel = queryModel;
        LogUtils.d(TAG, "setWeizhangQuery" +
                " isFinalStep=" + this.queryModel.isFinalStep() +
                " dialogType()=" + this.queryModel.getDialogType() +
                " UiType=" + this.queryModel.getUiType() +
                " queryModel.recordCount=" + (this.queryModel.getRecordList() == null ? 0 : this.queryModel.getRecordList().size()));
        // Dialogs are opened before the result is rendered and broadcast.
        showDialogByType(this.queryModel);
        dispatchQueryResult(this.queryModel);
        // Only a final step stops the animation and does the vehicle-based follow-ups, and only
        // while attached to an activity.
        if (getActivity() != null && this.queryModel.isFinalStep()) {
            // 当获取到最终查询结果，则当前的下拉刷新动画停止
            refreshComplete();
            VehicleEntity vehicleEntity = VehicleRepository.getInstance().findVehicle(carNo, carType);
            // True for UI type 20 with dialog type 0 on a stored vehicle that has a serial id;
            // this triggers the heartbeat for that serial id.
            boolean isValidTang = this.queryModel.getUiType() == 20 &&
                    this.queryModel.getDialogType() == 0 &&
                    vehicleEntity != null && StringUtils.isNotEmpty(vehicleEntity.getSerialId());
            if (isValidTang) {
                HeartBeatManager.Companion.obtainInstance().triggerManually(vehicleEntity.getSerialId());
            }
            // Both alternatives need a non-null vehicleEntity, which the getSerialId call below
            // relies on. The slogan is also skipped once it is closed forever.
            if (!PreferenceUtils.isSlogoClosedForever() &&
                    (isValidTang || (vehicleEntity != null && PreferenceUtils.isSeriesSlogoNeeded(carNo)))) {
                actionPresenter.loadSlogan(carNo, vehicleEntity.getSerialId());
            }
        }
        // No toast for dialog type 2, because showDialogByType has opened the 122 register/login
        // flow instead.
        if (StringUtils.isNotEmpty(this.queryModel.getToastText()) && getActivity() != null && this.queryModel.getDialogType() != 2) {
            QueryToast.makeToast(getActivity(), this.queryModel.getToastText())
                    .showWithColor(getActivity(), this.queryModel.getToastColor());
        }
    }

    public String getCarNo() {
        return carNo;
    }

    public String getCarType() {
        return carType;
    }

    public AdView getAdView() {
        return adView;
    }

    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            carNo = args.getString("car_no");
            carType = args.getString("car_type");
        }
        LogUtils.d(TAG, String.format("initData, carNo=%s, cityType=%s", carNo, carType));
        // Both arguments are required. Without them the fragment fails at creation with a
        // NullPointerException rather than querying a blank car.
        if (TextUtils.isEmpty(carNo) || TextUtils.isEmpty(carType)) {
            throw new NullPointerException("initData, carNo or carType is null");
        }
        dataLoader = new WeizhangInfoPresenter(this, carNo, carType);
        // Cached results are requested at once, so the header can be filled before any live query.
        dataLoader.queryWeizhangFromCache(carNo, carType);
    }

    private void initView() {
        showSingleQueryNote();
        createContentView();
        // The list's own pull gesture is turned off. Refresh gestures go through the separate
        // ptrFrameLayout.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The header is attached to the list 100 ms later on the main thread, not during
        // onInflated.
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                getListView().addHeaderView(contentView);
            }
        }, 100L);
    }

    private void createContentView() {
        contentView = View.inflate(getContext(), R.layout.calmetec__fragment_weizhang_info, null);
        contentView.findViewById(R.id.weizhang_info_history).setOnClickListener(this);
        TextView tvTicket = (TextView) contentView.findViewById(R.id.weizhang_info_ticket);
        // The ticket link is rendered underlined through Html.fromHtml.
        tvTicket.setText(Html.fromHtml("<u>我有现场单或已裁决罚单？</u>"));
        tvTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalmetecUtils.ViolationList.clickOnSiteOrPenaltyDecided();
                if (getContext() != null) {
                    TicketInputActivity.start(getContext());
                }
            }
        });
        adView = (AdView) contentView.findViewById(R.id.weizhang_info_banner);
        adView.setRequestNotIntercept(false);
        initPresenters();
    }

    private void initPresenters() {
        // Each holder wraps its own part of the header. The car-info holder is bound to the
        // initial car right away.
        carInfoPresenter = new CarInfoViewHolder(contentView.findViewById(R.id.weizhang_info_car_info), this);
        carInfoPresenter.bindCarInfo(carNo, carType);
        recordListPresenter = new WeiZhangContentViewHolder((FrameLayout) contentView.findViewById(R.id.weizhang_info_container), this);
        actionPresenter = new SeriesSloganViewHolder(contentView);
    }

    private void registerLocalReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.callalin.calmetec.ACTION_REGISTER_122");
        filter.addAction("cn.callalin.calmetec.ACTION_LOGIN_122");
        filter.addAction("cn.callalin.android.weizhang.ACTION_CAPTCHA_DIALOG_SHOW");
        filter.addAction("cn.callalin.calmetec.addcar.ACTION_REDIRECT_LOGIN_122");
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).registerReceiver(receiver, filter);
    }

    private void showSingleQueryNote() {
        // The note is shown at most once: the preference is cleared after the first check even if
        // no fragment manager was available to show it.
        if (PreferenceUtils.isSingleCityQuery()) {
            String message = getResources().getString(R.string.calmetec__note_single_query);
            NoteDialogBuilder.NoteDialogBuilderConfig builder = new NoteDialogBuilder.NoteDialogBuilderConfig()
                    .setButtonText("我知道了")
                    .setMessage(message);
            NoteDialogBuilder noteDialogBuilder = builder.build();
            if (getFragmentManager() != null) {
                FragmentDialogHelper.show(getFragmentManager(), noteDialogBuilder, "note_query_dialog");
            }
            PreferenceUtils.setSingleCityQuery(false);
        }
    }

    /**
     * Announces the new count; the query's result stays cached for the receivers to read.
     */
    private void notifyQuerySuccess(WeiZhangQueryModel queryModel) {
        // Keeps wzCount in step with the broadcast count and clears the presenter's cache for this
        // car.
        wzCount = queryModel.getWzCount();
        dataLoader.clearCache(carNo, carType);
        Intent intent = new Intent("cn.callalin.calmetec.ACTION_CALMETEC_QUERY_SUCCESS");
        intent.putExtra("key_extra_data_calmetec_count", wzCount);
        intent.putExtra("key_extra_data_car_no", carNo);
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(intent);
    }

    private void showDialogByType(WeiZhangQueryModel queryModel) {
        if (queryModel == null) {
            LogUtils.d(TAG, " queryModel is null");
            return;
        }

        // Dialog type 2 starts the 122 flow and type 1 opens the edit-car dialog. Any other type
        // opens nothing.
        if (queryModel.getDialogType() == 2) {
            show122Login(queryModel);
        }
        if (queryModel.getDialogType() == 1) {
            EditCarInfoDialog dialog = new EditCarInfoDialog();
            dialog.setCarInfo(carNo, carType);
            dialog.setListener(new EditCarInfoDialog.EditCarInfoListener() {
                @Override
                public void onClose() {
                    // Closing without saving shows the first rule's hint, if there is one, as an
                    // error toast.
                    if (CollectionUtils.isNotEmpty(queryModel.getRules()) &&
                            StringUtils.isNotEmpty(queryModel.getRules().get(0).getHint())) {
                        QueryToast.makeToast(getActivity(), queryModel.getRules().get(0).getHint()).showError();
                    }
                }

                @Override
                public void onCarInfoUpdated() {
                    if (ptrFrameLayout != null) {
                        ptrFrameLayout.setOffsetToRefresh(200);
                        ptrFrameLayout.autoRefresh();
                    } else {
                        LogUtils.e(TAG, "calmetecPtrFrameLayout = null");
                        dataLoader.loadData();
                    }
                }
            });
            dialog.applyRules(queryModel.getRules());
            FragmentDialogHelper.show(getFragmentManager(), dialog, "edit_car_dialog");

            // The record list also shows the input error while the edit dialog is open.
            recordListPresenter.showInputError(queryModel);
        }
    }

    /**
     * 按UI类型展示查询结果
     *
     * @param queryModel
     */
    private void dispatchQueryResult(WeiZhangQueryModel queryModel) {
        if (queryModel == null) {
            LogUtils.d(TAG, " queryModel is null");
            return;
        }

        // The copy carries only car, records and query uuid. Dialog and UI types stay unset, so
        // the holders and the deal cache see just the result data.
        WeiZhangQueryModel data = new WeiZhangQueryModel();
        data.setCarNo(carNo);
        data.setCarType(carType);
        data.setRecordList(queryModel.getRecordList());
        data.setQueryUuid(queryModel.getQueryUuid());

        // UI type -10 leaves the shared deal cache and its broadcast untouched.
        if (queryModel.getUiType() != -10) {
            //更新计数
            saveWzDealData(data);
        }

        if (queryModel.getUiType() == 10) {
            // UI type 10 needs both a positive count and records. Otherwise the empty state is
            // shown.
            if (queryModel.getWzCount() > 0
                    && CollectionUtils.isNotEmpty(queryModel.getRecordList())) {
                recordListPresenter.showWeiZhangList(data);
            } else {
                LogUtils.e(WeiZhangInfoFragment.class.getName(), "数据异常，UItype有违章实际数据无违章");
                recordListPresenter.showNoWeiZhang(queryModel);
            }
        } else if (queryModel.getUiType() == 20) {
            recordListPresenter.showNoWeiZhang(queryModel);
        } else if (queryModel.getUiType() == 30) {
            recordListPresenter.showHandleView(queryModel);
        }
        // Any final step schedules the advert dialog. Only UI types 10 and 20 broadcast success.
        if (queryModel.isFinalStep()) {
            if (queryModel.getUiType() == 20
                    || queryModel.getUiType() == 10) {
                notifyQuerySuccess(queryModel);
            }
            AdvertDialogManager.scheduleAdvertDialog(getActivity(), carNo, carType);
        }
    }

    private void refreshComplete() {
        // Clearing the flag lets refresh() run again. The generation counter is left as it is so
        // older timeouts stay inert.
        loading = false;
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
    }

    /**
     * Totals the records and marks each one as dealable. Example: first plate character in the
     * score list, records (score 3, fine 200) and (score 0, fine 100), character not in the
     * no-score list. Result: count 2, score 3, fine 300, canDealCount 1, canDeal true.
     */
    private void saveWzDealData(WeiZhangQueryModel queryModel) {
        int scoreCount = 0;
        int score = 0;
        int fine = 0;
        boolean canDeal = false;
        int canDealCount = 0;

        WzQuoteConfig wzQuoteConfig = CalmetecConfigManager.getInstance().getWzQuote();

        // Only the plate's first character is matched. This needs a non-empty carNo, which
        // initData enforces.
        boolean isScoreCity = wzQuoteConfig.getScoreList().contains(carNo.substring(0, 1));
        boolean isNoScoreCity = wzQuoteConfig.getNoScoreList().contains(carNo.substring(0, 1));

        List<WeizhangRecordModel> list = null;
        if (CollectionUtils.isNotEmpty((queryModel.getRecordList()))) {
            scoreCount = queryModel.getRecordList().size();
            for (WeizhangRecordModel record : queryModel.getRecordList()) {
                boolean itemWzDeal;
                score += record.getScore();
                fine += record.getFine();
                // A record with points is dealable by the score list, one without by the no-score
                // list. The flag is written onto the record object itself.
                itemWzDeal = record.getScore() > 0 ? isScoreCity : isNoScoreCity;
                record.setWzDeal(itemWzDeal);
                canDealCount = itemWzDeal ? canDealCount + 1 : canDealCount;
            }
            list = queryModel.getRecordList();
        } else {
            list = new ArrayList<>();
            LogUtils.d(TAG, "getRecordList " + " empty");
        }

        WzDealModel wzDealModel = new WzDealModel();
        // canDeal starts false and is never set, so this is true exactly when at least one record
        // is dealable.
        wzDealModel.setCanDeal(canDealCount > 0 ? true : canDeal);
        wzDealModel.setCarNo(queryModel.getCarNo());
        wzDealModel.setCarType(queryModel.getCarType());
        wzDealModel.setCount(scoreCount);
        wzDealModel.setScore(score);
        wzDealModel.setFine(fine);
        wzDealModel.setCanDealCount(canDealCount);
        wzDealModel.setRecordList(list);
        // A single fixed key, so each save replaces the previous car's summary.
        WeiZhangListFragment.wzDealCache.put("query_model_data", wzDealModel);

        // Tells listeners to re-read the cache. The uuid links the update to its query.
        Intent intent = new Intent("action_update_calmetec_info");
        intent.putExtra("query_uuid", queryModel.getQueryUuid());
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(intent);
    }


    // -------------login------------

    private void show122Login(WeiZhangQueryModel queryModel) {
        if (queryModel != null) {
            // No stored 122 user info opens registration. Otherwise queryAfterLogin opens the
            // login dialog.
            String cookie = PreferenceUtils.getQuery122UserInfo(queryModel.getCarNo());
            if (StringUtils.isEmpty(cookie)) {
                LogUtils.v(TAG, "show122QueryDialog register");
                Register122Dialog registerDialog = new Register122Dialog();
                registerDialog.setCarNo(carNo).setUrl122(get122Url()).setCityCode(dataLoader.getCityCode());
                registerDialog.setOnRegisterListener(new Register122Dialog.OnRegisterListener() {
                    @Override
                    public void onResult(boolean succeeded, boolean hasRegistered) {
                        // Only a failed attempt by an unregistered user is handled here. Success
                        // arrives through the receiver's register action.
                        if (!succeeded && !hasRegistered) {
                            onQueryFailed(queryModel);
                        }
                    }
                });
                if (getFragmentManager() != null) {
                    FragmentDialogHelper.show(getFragmentManager(), registerDialog, "login_122_dialog");
                }
                CalmetecUtils.InfoFillDialog.onInfoDialogShown();
            } else {
                queryAfterLogin();
            }
        }
    }

    private void onQueryFailed(WeiZhangQueryModel model) {
        if (isFragmentInvalid(this)) {
            return;
        }
        // Marks the model failed, and shows the handle view for UI type 30 unless the record list
        // is already on screen. Then the count is broadcast with a toast and the advert dialog is
        // scheduled.
        model.setSuccess(false);
        wzCount = updateWzCount(model);
        if (model.getUiType() == 30
                && recordListPresenter.getCurrentViewType() != WeiZhangListView.class) {
            recordListPresenter.showHandleView(model);
        }
        sendCountUpdate();
        QueryToast.makeToast(getContext(), CalmetecUtils.getString(R.string.calmetec__query_toast_calmetec_count)).showSuccess();
        AdvertDialogManager.scheduleAdvertDialog(getActivity(), carNo, carType);
    }

    public int updateWzCount(WeiZhangQueryModel model) {
        // Stores the model's count in the field and returns that same value.
        wzCount = model.getWzCount();
        return wzCount;
    }

    public void reloadCarData() {
        dataLoader.loadData();
    }

    private boolean isAllRecordsDealt(int wzCount) {
        // Example: three rows shown and wzCount 3 gives true. No rows gives false whatever the
        // count.
        List<WeizhangRecordModel> dataList = this.recordListPresenter.getDataList();
        return !CollectionUtils.isEmpty(dataList) && wzCount == dataList.size();
    }

    private void sendCountUpdate() {
        // The same extras as the query-success broadcast, under a separate count-update action.
        Intent intent = new Intent("action_update_calmetec_count");
        intent.putExtra("key_extra_data_calmetec_count", wzCount);
        intent.putExtra("key_extra_data_car_no", carNo);
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(intent);
    }

    private void queryAfterLogin() {
        // The needLogin result is passed on as hasLogin, which the dialog uses as its
        // clear-password flag.
        if (needLogin()) {
            queryWithLoginFlag(queryModel, carNo, true);
        } else {
            queryWithCarNo(queryModel, carNo);
        }
    }

    public String get122Url() {
        // Falls back to an empty string when there is no stored model or reading it throws.
        String url122 = "";
        try {
            url122 = queryModel.getUrl122();
        } catch (Exception e) {
        }
        return url122;
    }

    /**
     * The stored value is split on "|" and the second field is the session id. No stored value,
     * fewer than two fields, an empty id, or the text "null" all mean a login is needed.
     */
    private boolean needLogin() {
        String cookie = PreferenceUtils.getQuery122UserInfo(carNo);
        String sessionId = "";
        try {
            // Example: a stored value ending in "|null" yields the text "null", and with no "|"
            // indexing throws. Both count as needing a login.
            sessionId = cookie.split("\\|")[1];
        } catch (ArrayIndexOutOfBoundsException | NullPointerException e) {
            LogUtils.e(TAG, "login122, " + e);
            return true;
        }
        return TextUtils.isEmpty(sessionId) || TextUtils.equals(sessionId, "null");
    }

    private void queryWithCarNo(WeiZhangQueryModel queryModel, String carno) {
        queryWithLoginFlag(queryModel, carno, false);
    }

    private void queryWithLoginFlag(WeiZhangQueryModel queryModel, String carNo, boolean hasLogin) {
        showQueryDialog(queryModel, carNo, hasLogin, false);
    }

    /**
     * isClickQuery is true only for the receiver's redirect action. It makes the dialog use its
     * configured text.
     */
    private void showQueryDialog(final WeiZhangQueryModel queryModel, String carNo, boolean hasLogin, boolean isClickQuery) {
        if (TextUtils.isEmpty(carNo) || isFragmentInvalid(this)) {
            LogUtils.e(TAG, "carNo is null or checkFragmentValid is invalid");
            return;
        }

        final Login122Dialog loginDialog = new Login122Dialog(getContext(), carNo);
        loginDialog.setClearPassword(hasLogin);
        loginDialog.setUseConfigText(isClickQuery);
        // A sliding verification code is always required here.
        loginDialog.setSlidingCodeRequired(true);
        loginDialog.setUrl122(get122Url());
        // Closing the dialog counts as a failed query when a model is known, then records the
        // close.
        loginDialog.setFinishListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
                if (queryModel != null) {
                    onQueryFailed(queryModel);
                }
                CalmetecUtils.Login122Dialog.clickCloseDialog();
            }
        });
        loginDialog.show();
        CalmetecUtils.Login122Dialog.onLoginDialogShown();
    }

    private void onLoginCookie(String cookie) {
        if (StringUtils.isNotEmpty(cookie)) {
            // An empty cookie is ignored. Otherwise the presenter runs the 122 query with it.
            dataLoader.query122(cookie);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("cn.callalin.calmetec.ACTION_REGISTER_122".equals(action)) {
                boolean succeeded = intent.getBooleanExtra("success", false);
                boolean hasRegistered = intent.getBooleanExtra("hasRegistered", false);
                // Either a fresh registration or an existing account continues to the login step.
                if (hasRegistered || succeeded) {
                    queryAfterLogin();
                }
            } else if (TextUtils.equals(action, "cn.callalin.calmetec.ACTION_LOGIN_122")) {// 登陆交管成功后执行这里
                String cookie = intent.getStringExtra("cookie");
                onLoginCookie(cookie);
            } else if (TextUtils.equals(action, "cn.callalin.android.weizhang.ACTION_CAPTCHA_DIALOG_SHOW")) {
                // A captcha dialog takes over, so the refresh animation stops and loading is
                // cleared.
                refreshComplete();
            } else if (TextUtils.equals(action, "cn.callalin.calmetec.addcar.ACTION_REDIRECT_LOGIN_122")) {
                // Opens the login dialog for the stored model with hasLogin false and isClickQuery
                // true.
                showQueryDialog(queryModel, carNo, false, true);
            }
        }
    };

    private ArrayList<WeizhangRecordModel> getRecordList(WeiZhangQueryModel queryModel) {
        // Returns null, not an empty list, when there are no records.
        return queryModel == null || CollectionUtils.isEmpty(queryModel.getRecordList()) ? null :
                (ArrayList) queryModel.getRecordList();
    }

    private static boolean isFragmentInvalid(Fragment fragment) {
        // Delegates the check to CalmetecUtils and logs when it fails, so callers just return
        // early.
        if (!CalmetecUtils.isFragmentValid(fragment)) {
            LogUtils.d(TAG, "WeiZhangInfoFragment is invalid");
            return true;
        }
        return false;
    }
}
