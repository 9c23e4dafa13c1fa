/*
 * Shows road-camera traffic tickets, lets the user select some, and starts the add-info or payment
 * screen for them. Tickets come either as a list in the intent or from a WzDealModel.
 * launchWithDealModel puts that model in the static dealModelCache, and queryTickets sends it to
 * the ticket API. The selected set is shared with the list adapter and read by next(), which
 * checks login, a non-empty selection and the score limit before moving on. shouldConfirmExit is
 * set when a quote has orderable tickets, and it makes back press show a confirmation dialog
 * instead of finishing.
 */
package cn.callalin.calmetec.ticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.ui.ToastHelper;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.ui.framework.widget.loading.ProgressWheelLoadingView;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.entity.RoadCameraHelpTextConfig;
import cn.callalin.calmetec.ticket.model.AddInfoFlag;
import cn.callalin.calmetec.ticket.model.QueryRoadCameraTicketResult;
import cn.callalin.calmetec.ticket.model.RoadCameraTicket;
import cn.callalin.calmetec.ticket.model.WzDealModel;
import cn.callalin.calmetec.utils.ApiCallable;
import cn.callalin.calmetec.utils.ApiTask;
import cn.callalin.calmetec.utils.ResultConsumer;
import cn.callalin.calmetec.utils.MemCache;
import cn.callalin.calmetec.utils.ActivityStarter;
import cn.callalin.calmetec.utils.LoginNavigator;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.config.CalmetecConfigManager;

import ticket.RoadCameraTicketAdapter;

import calmetec.ticket.view.TicketPayBackDialog;

import ticket.service.TicketAddInfoUtils;

import ticket.api.TicketApi;

/**
 * 电子眼违章列表界面
 */
public class RoadCameraTicketListActivity extends CallalinActivity implements View.OnClickListener {
    private static final String TAG = "RoadCameraTicketInfoActivity";

    public static final String EXTRA_ROAD_CAMERA_TICKET_LIST = "key_extra_road_camera_ticket_list";
    public static final String WZ_DEAL_MODEL_KEY = "wz_deal_model";
    /**
     * Static so that launchWithDealModel can hand the model to the new instance without the
     * intent. queryTickets reads it back under WZ_DEAL_MODEL_KEY.
     */
    public static final MemCache<WzDealModel> dealModelCache = new MemCache<>(MemCache.CacheType.EXPIRE_AFTER_READ);

    private RoadCameraTicketAdapter ticketAdapter;
    private TextView nextButton;
    private ProgressWheelLoadingView loadingView;
    @Nullable
    private QueryRoadCameraTicketResult queryResult;
    private TextView tipsView;

    /**
     * Becomes true once a quote contains at least one orderable ticket. next() clears it after
     * navigating, so back then simply finishes.
     */
    private boolean shouldConfirmExit;

    /**
     * The same instance is given to the adapter and read in next(), so the selections made in the
     * list are what next() checks.
     */
    private Set<RoadCameraTicket> selectedTickets = new HashSet<>();

    /**
     * With a null context or model, nothing is cached or started.
     */
    public static void launchWithDealModel(Context context, WzDealModel dealModel) {
        if (context == null || dealModel == null) {
            return;
        }
        dealModelCache.put(WZ_DEAL_MODEL_KEY, dealModel);
        ActivityStarter.start(context, RoadCameraTicketListActivity.class);
    }

    /**
     * A null or empty list only logs. The list is cast to ArrayList so it can be stored as a
     * Serializable extra, so callers must pass an ArrayList.
     */
    public static void launchWithTicketList(@NonNull Context context,
                                            List<RoadCameraTicket> roadCameraTicketInfoList) {
        if (CollectionUtils.isEmpty(roadCameraTicketInfoList)) {
            LogUtils.w(TAG, "roadCameraTicketInfoList is null");
            return;
        }
        Intent intent = new Intent(context, RoadCameraTicketListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(EXTRA_ROAD_CAMERA_TICKET_LIST, (ArrayList) roadCameraTicketInfoList);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calmetec__activity_road_camera_ticket_list);
        findViewById(R.id.road_camera_ticket_list_title_back).setOnClickListener(this);
        tipsView = (TextView) findViewById(R.id.road_camera_ticket_list_title_tips);
        nextButton = (TextView) findViewById(R.id.road_camera_ticket_list_next);
        nextButton.setOnClickListener(this);
        loadingView = (ProgressWheelLoadingView) findViewById(R.id.view_loading);

        // 初始化RecyclerView
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.road_camera_ticket_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        ticketAdapter = new RoadCameraTicketAdapter(this, selectedTickets);
        recyclerView.setAdapter(ticketAdapter);

        // The query finishes asynchronously. When both sources exist, the intent list shows first
        // and is replaced once the quote arrives.
        queryTickets();
        List<RoadCameraTicket> ticketList = (List<RoadCameraTicket>) getIntent().getSerializableExtra(EXTRA_ROAD_CAMERA_TICKET_LIST);
        if (CollectionUtils.isNotEmpty(ticketList)) {
            nextButton.setVisibility(View.VISIBLE);
            ticketAdapter.setData(ticketList);
            ticketAdapter.notifyDataSetChanged();
        }

        setupTipsView();

        // A static flag on the payment screen, set on entry here and cleared when the exit dialog
        // is shown.
        TicketPayInfoActivity.backIntercepted = true;
    }

    private void setupTipsView() {
        // The tips link appears only when config gives a non-empty name, and tapping it routes to
        // the configured URL.
        final RoadCameraHelpTextConfig helpConfig = CalmetecConfigManager.getInstance().getWzQuoteRight();
        if (helpConfig != null && StringUtils.isNotEmpty(helpConfig.getName())) {
            tipsView.setText(helpConfig.getName());
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRouter.navigate(helpConfig.getUrl());
                }
            });
        } else {
            tipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getStatName() {
        return "电子眼订单提交";
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.road_camera_ticket_list_title_back) {
            onBackPressed();
        } else if (viewId == R.id.road_camera_ticket_list_next) {
            CalmetecUtils.OrderSubmit.clickNext();
            next();
        }
    }

    /**
     * The checks run in order. A user with no Callalin id is sent to SMS login first, then an
     * empty selection or a total score over 11 is rejected with a toast.
     */
    private void next() {
        AuthUser authUser = AccountManager.getInstance().getCurrentUser();
        if (authUser == null || TextUtils.isEmpty(authUser.getCallalinId())) {
            LoginNavigator.Companion.loginBySms(this, "违章代办");
            return;
        }
        if (CollectionUtils.isEmpty(selectedTickets)) {
            ToastHelper.showToast("您还没有选择要代缴的违章");
            return;
        }
        if (!isScoreWithinLimit(selectedTickets)) {
            ToastUtils.showToast("亲，一次可处理违章总扣分不能大于11分");
            return;
        }
        // A null flag means payment starts at once with no files or inputs. Otherwise the add-info
        // screen opens in road-camera mode with order id 0.
        AddInfoFlag addInfoFlag = TicketAddInfoUtils.collectAddInfoFlag(selectedTickets);
        if (addInfoFlag == null) {
            // 进入支付界面
            TicketPayInfoActivity.startRoadCameraPay(this, selectedTickets, null, null);
        } else {
            AddTicketInfoActivity.launch(this, AddTicketInfoActivity.FROM_ROAD_CAMERA_LIST, addInfoFlag, selectedTickets, 0);
        }
        shouldConfirmExit = false;
    }

    /**
     * Passes only when the summed score is at most 11. Example: 6+5=11 passes, 6+6=12 fails.
     */
    private boolean isScoreWithinLimit(Set<RoadCameraTicket> tickets) {
        int score = 0;
        for (RoadCameraTicket ticket : tickets) {
            score += ticket.getScore();
        }
        return score <= 11;
    }

    private void queryTickets() {
        // Unless the cache holds a model with records, no request is made and the loading view
        // stays hidden.
        WzDealModel dealModel = dealModelCache.get(WZ_DEAL_MODEL_KEY);
        if (dealModel != null && !CollectionUtils.isEmpty(dealModel.getRecordList())) {
            loadingView.setVisibility(View.VISIBLE);
            new ApiTask<>(this, dealModel, new ApiCallable<WzDealModel, QueryRoadCameraTicketResult>() {
                @Override
                public QueryRoadCameraTicketResult call(WzDealModel wzDealModel) throws Exception {
                    return new TicketApi().queryWzDeal(wzDealModel);
                }
            }).onSuccess(new ResultConsumer<QueryRoadCameraTicketResult>() {
                @Override
                public void accept(QueryRoadCameraTicketResult result) {
                    showQueryResult(result);
                    loadingView.setVisibility(View.GONE);
                }
            }).onError(new ResultConsumer<Exception>() {
                @Override
                public void accept(Exception exception) {
                    ToastHelper.showToast("没有报价，请稍候再试试");
                    loadingView.setVisibility(View.GONE);
                }
            }).execute();
        }
    }

    /**
     * A null result or empty item list is ignored, so the current list and button stay as they
     * are. Otherwise orderable tickets come first, then one blank RoadCameraTicket as a divider,
     * then the rest. For example, A (orderable), B (not) and C (orderable) become A, C, blank, B.
     * No divider is added when every ticket is orderable.
     */
    private void showQueryResult(QueryRoadCameraTicketResult result) {
        if (result != null && !CollectionUtils.isEmpty(result.getItemList())) {
            queryResult = result;
            CalmetecUtils.OrderSubmit.onQuoteSuccess();
            List<RoadCameraTicket> canOrderList = new ArrayList<>();
            List<RoadCameraTicket> cannotOrderList = new ArrayList<>();
            for (RoadCameraTicket ticket : result.getItemList()) {
                if (ticket.isCanOrder()) {
                    canOrderList.add(ticket);
                } else {
                    cannotOrderList.add(ticket);
                }
            }

            if (CollectionUtils.isNotEmpty(canOrderList)) {
                CalmetecUtils.OrderSubmit.onQuoteAgentAvailable();
                shouldConfirmExit = true;
            }

            if (CollectionUtils.isNotEmpty(cannotOrderList)) {
                canOrderList.add(new RoadCameraTicket());  // 作为分隔符
                canOrderList.addAll(cannotOrderList);
            }
            // The server may set the button label, and an empty value keeps the current text.
            if (StringUtils.isNotEmpty(result.getNext())) {
                nextButton.setText(result.getNext());
            }
            nextButton.setVisibility(View.VISIBLE);
            ticketAdapter.setData(canOrderList);
            ticketAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        if (shouldConfirmExit) {
            // Empty strings replace the dialog texts when queryResult is null.
            new TicketPayBackDialog(this,
                    queryResult != null ? queryResult.getDialogContent() : "",
                    queryResult != null ? queryResult.getDialogBtnLeft() : "",
                    queryResult != null ? queryResult.getDialogBtnRight() : ""
            ).show();
            TicketPayInfoActivity.backIntercepted = false;
        } else {
            finish();
        }
        // The back statistic is recorded whether the dialog opens or the screen finishes.
        CalmetecUtils.OrderSubmit.clickBack();
    }

    /**
     * 设置子View之间的间隔
     */
    private static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 3.5 dp above and below each item gives 7 dp between neighbours and 3.5 dp at both
            // ends of the list.
            outRect.set(0, DimenUtils.dip2px(3.5f), 0, DimenUtils.dip2px(3.5f));
        }
    }
}
