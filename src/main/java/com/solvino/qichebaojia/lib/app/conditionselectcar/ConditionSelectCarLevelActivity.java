/*
 * Lets the user pick car levels (car sizes, SUV sizes and other body types) across three rows of
 * tags, and keeps the chosen level codes in param. Each change schedules a debounced query through
 * LevelPresenter. The query merges param with the optional extra condition, and the matching car
 * count is shown in the bottom result bar. Each query is stamped with requestTime, and a response
 * with an older stamp is dropped, so only the newest answer updates the bar. Tapping the bar sends
 * the selected levels and requestId over EventBus and closes the screen.
 */
package com.solvino.qichebaojia.lib.app.conditionselectcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseActivity;
import com.solvino.qichebaojia.lib.model.entity.CarCountByConditionEntity;
import com.solvino.qichebaojia.lib.model.entity.ConditionSelectCarParam;
import com.solvino.qichebaojia.lib.utils.ClickThrottle;
import com.solvino.qichebaojia.lib.utils.event.EventBus;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.widget.HorizontalElementView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import presenter.LevelPresenter;
import view.LevelView;

/**
 * 按级别选车
 *
 */
public class ConditionSelectCarLevelActivity extends BaseActivity implements LevelView {
    private static final String TAG = ConditionSelectCarLevelActivity.class.getSimpleName();
    public static final String EXTRA_INITIAL_CONDITION = "initial_condition";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final String EXTRA_CONDITION = "extra_condition";

    /**
     * 小汽车
     */
    private HorizontalElementView<ConditionItem> levelCarView;
    /**
     * SUV
     */
    private HorizontalElementView<ConditionItem> levelSuvView;
    /**
     * 其他类型
     */
    private HorizontalElementView<ConditionItem> levelOtherView;

    private View resultLayout;
    private View resultLoadingView;
    private TextView resultText;

    private LevelPresenter presenter;
    /**
     * Timestamp of the latest query; the LevelView callbacks compare it with the value they
     * receive to discard stale responses.
     */
    private long requestTime;
    // 随选择结果事件一起发送的请求Id
    int requestId;
    // 额外条件，查询时与选中的条件合并
    private ConditionSelectCarParam extraCondition;
    // 用户选中的级别条件
    private final ConditionSelectCarParam param = new ConditionSelectCarParam();

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * @param param        初始条件
     * @param requestId    随选择结果事件一起发送的请求Id
     */
    public static void start(Context context, ConditionSelectCarParam param, ConditionSelectCarParam extraCondition, int requestId) {
        Intent intent = new Intent(context, ConditionSelectCarLevelActivity.class);
        if (param != null) {
            intent.putExtra(EXTRA_INITIAL_CONDITION, param);
        }
        if (extraCondition != null) {
            intent.putExtra(EXTRA_CONDITION, extraCondition);
        }
        intent.putExtra(EXTRA_REQUEST_ID, requestId);
        // An intent started from a context that is not an Activity, such as an application
        // context, needs FLAG_ACTIVITY_NEW_TASK. Null conditions are simply left out, so
        // parseArguments reads them back as null.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mcbd__condition_select_car_level_activity;
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // Only the level list is taken from the initial condition; any other fields it carries are
        // not copied into param.
        ConditionSelectCarParam initParam = (ConditionSelectCarParam) bundle.getSerializable(EXTRA_INITIAL_CONDITION);
        if (initParam != null) {
            param.setLevelList(initParam.getLevelList());
        }
        extraCondition = (ConditionSelectCarParam) bundle.getSerializable(EXTRA_CONDITION);
        // Bundle.getInt falls back to 0 when no request id was put.
        requestId = bundle.getInt(EXTRA_REQUEST_ID);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("按级别");
        presenter = new LevelPresenter();
        // Attaching this activity lets the presenter deliver results through the LevelView
        // callbacks below.
        presenter.attachView(this);
        levelCarView = (HorizontalElementView) findViewById(R.id.hev_search_car_frag_filter_level_car);
        levelSuvView = (HorizontalElementView) findViewById(R.id.hev_search_car_frag_filter_level_suv);
        levelOtherView = (HorizontalElementView) findViewById(R.id.hev_search_car_frag_filter_level_other);
        resultLayout = findViewById(R.id.layout_level_result);
        resultLoadingView = findViewById(R.id.v_level_result_loading);
        resultText = (TextView) findViewById(R.id.tv_level_result);

        // Adapters and item data are set here before applySelection walks the rows' children
        // looking for the ConditionItem tags that bindItem attaches.
        setupFilters();

        List<String> levels = param.getLevelList();
        // A set gives cheap contains checks across all three rows; a null level list leaves every
        // item unselected.
        Set<String> levelSet = new HashSet<>();
        if (levels != null) {
            levelSet.addAll(levels);
        }
        applySelection(levelCarView, levelSet);
        applySelection(levelSuvView, levelSet);
        applySelection(levelOtherView, levelSet);
    }

    private void setupFilters() {
        HorizontalElementView.ElementClickListener<ConditionItem> elementClickListener = new HorizontalElementView.ElementClickListener<ConditionItem>() {
            @Override
            public void onItemClick(View view, List<ConditionItem> items, ConditionItem item, int position) {
                // The view's own selected state decides whether this tap adds or removes the
                // item's code; it is flipped at the end of the handler.
                boolean isSelected = view.isSelected();
                // "otherSUV" is the all-SUV entry, and it is mutually exclusive with every other
                // level.
                boolean isAllSuv = "otherSUV".equals(item.getParam());
                List<String> levelList = param.getLevelList();
                // With no list yet, an empty one is created and set on param so the add and remove
                // calls below have a list to work on.
                if (levelList == null) {
                    levelList = new ArrayList<>();
                    param.setLevelList(levelList);
                }

                if (isSelected) {
                    levelList.remove(item.getParam());
                } else {
                    // Example: with [otherSUV] selected, tapping 小型车 deselects the all-SUV tag and
                    // removes "otherSUV", then adds "a0", which leaves [a0].
                    if (!isAllSuv) {
                        // 取消全部suv
                        for (int i = 0; i < levelSuvView.getChildCount(); i++) {
                            View childAt = levelSuvView.getChildAt(i);
                            // Only the first child tagged "otherSUV" is deselected, and the scan
                            // stops there.
                            boolean shouldBreak = false;
                            if (childAt.getTag() instanceof ConditionItem) {
                                if ("otherSUV".equals(((ConditionItem) childAt.getTag()).getParam())) {
                                    childAt.setSelected(false);
                                    shouldBreak = true;
                                }
                            }
                            if (shouldBreak) {
                                break;
                            }
                        }
                        levelList.remove("otherSUV");
                    } else {
                        // 取消其他所有suv
                        for (int i = 0; i < levelSuvView.getChildCount(); i++) {
                            View child = levelSuvView.getChildAt(i);
                            child.setSelected(false);
                            if (child.getTag() instanceof ConditionItem) {
                                levelList.remove(((ConditionItem) child.getTag()).getParam());
                            }
                        }
                    }
                    levelList.add(item.getParam());
                }
                view.setSelected(!isSelected);
                UserBehaviorTracker.onEvent(ConditionSelectCarLevelActivity.this, "点击" + item.getName());
                // Delayed, so a burst of taps results in one query.
                scheduleQuery(true);
            }
        };

        levelCarView.setOnItemClickListener(elementClickListener);
        levelSuvView.setOnItemClickListener(elementClickListener);
        levelOtherView.setOnItemClickListener(elementClickListener);

        resultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are dropped so the event is not sent twice before finish.
                if (!ClickThrottle.isRapidClick()) {
                    UserBehaviorTracker.onEvent(ConditionSelectCarLevelActivity.this, "点击符合要求按钮");
                    // The event carries only the user's levels in param, not extraCondition, plus
                    // requestId so the receiver can match it to its request.
                    EventBus.sendEvent(ConditionSelectCarLevelActivity.this, new ConditionSelectCarLevelParamEvent(param, requestId));
                    finish();
                }
            }
        });

        levelCarView.setAdapter(new ConditionItemAdapter());
        levelSuvView.setAdapter(new ConditionItemAdapter());
        levelOtherView.setAdapter(new ConditionItemAdapter());

        List<ConditionItem> carItems = new ArrayList<>();
        // The second argument is the level code stored in param and sent in queries; the first is
        // the label shown.
        carItems.add(new ConditionItem("微型车", "a00"));
        carItems.add(new ConditionItem("小型车", "a0"));
        carItems.add(new ConditionItem("紧凑型车", "a"));
        carItems.add(new ConditionItem("中型车", "b"));
        carItems.add(new ConditionItem("中大型车", "c"));
        carItems.add(new ConditionItem("大型车", "d"));

        List<ConditionItem> suvItems = new ArrayList<>();
        suvItems.add(new ConditionItem("全部SUV", "otherSUV"));
        suvItems.add(new ConditionItem("小型SUV", "suva0"));
        suvItems.add(new ConditionItem("紧凑型SUV", "suva"));
        suvItems.add(new ConditionItem("中型SUV", "suvb"));
        suvItems.add(new ConditionItem("中大型SUV", "suvc"));
        suvItems.add(new ConditionItem("大型SUV", "suvd"));

        List<ConditionItem> otherItems = new ArrayList<>();
        otherItems.add(new ConditionItem("MPV", "mpv"));
        otherItems.add(new ConditionItem("跑车", "s"));
        otherItems.add(new ConditionItem("皮卡", "pk"));
        otherItems.add(new ConditionItem("微面", "mb"));

        levelCarView.setData(carItems);
        levelSuvView.setData(suvItems);
        levelOtherView.setData(otherItems);
    }

    @Override
    protected void initData() {
        // The first query runs without delay to show the count for the initial selection.
        scheduleQuery(false);
    }

    private void applySelection(HorizontalElementView view, Set<String> levelList) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (!(child.getTag() instanceof ConditionItem)) {
                continue;
            }
            ConditionItem item = (ConditionItem) child.getTag();
            // A child is selected exactly when its code is in the set, so stale selection state on
            // a child is overwritten.
            child.setSelected(levelList != null && levelList.contains(item.getParam()));
        }
    }

    private void scheduleQuery(boolean delay) {
        // Removing the pending runnable before posting restarts the 100 ms window. With taps at 0,
        // 50 and 120 ms, only the runnable posted at 120 ms runs, at about 220 ms.
        MainThreadUtils.removeCallbacks(queryRunnable);
        MainThreadUtils.postDelayed(queryRunnable, delay ? 100 : 0);
    }

    Runnable queryRunnable = new Runnable() {
        @Override
        public void run() {
            resultLoadingView.setVisibility(View.VISIBLE);
            resultText.setText("正在筛选");
            requestTime = System.currentTimeMillis();
            // The query is built in a new object, so param, which is later sent in the event, is
            // not the merge target.
            ConditionSelectCarParam queryParam = new ConditionSelectCarParam();
            queryParam.merge(param);
            if (extraCondition != null) {
                queryParam.merge(extraCondition);
            }
            presenter.loadCarCount(queryParam, requestTime);
        }
    };

    @Override
    public String getStatName() {
        return "按级别选择页";
    }

    // ---------- LevelView Begin

    @Override
    public void onConditionNetworkError(String msg, long requestTime) {
        LogUtils.e(TAG, "条件筛选网络错误, Msg: " + msg);
        showQueryFailed(requestTime);
    }

    @Override
    public void onConditionError(int code, String msg, long requestTime) {
        LogUtils.e(TAG, "条件筛选错误, Error: " + code + ", Msg" + msg);
        showQueryFailed(requestTime);
    }

    private void showQueryFailed(long requestTime) {
        // Ignores failures of superseded queries and any that arrive while the activity is
        // finishing.
        if (this.requestTime != requestTime || isFinishing()) {
            return;
        }
        resultLoadingView.setVisibility(View.GONE);
        resultText.setText("筛选失败，请重新选择");
    }

    @Override
    public void onCarCountReceived(CarCountByConditionEntity entity, long requestTime) {
        // Stale responses, null entities and responses arriving while finishing leave the bar
        // untouched.
        if (this.requestTime != requestTime || entity == null || isFinishing()) {
            return;
        }
        int count = entity.getCarCount();
        resultLoadingView.setVisibility(View.GONE);
        // A count of zero or less shows the not-found message instead of the count.
        if (count > 0) {
            resultText.setText(String.format(Locale.getDefault(), "有 %d 款车型符合要求", count));
        } else {
            resultText.setText("未找到符合条件的车型");
        }
    }

    // ---------- LevelView END

    private static class ConditionItemAdapter implements HorizontalElementView.ElementAdapter<ConditionItem> {

        @Override
        public void bindItem(View view, ConditionItem item, int position) {
            // A padding of 6 dp is converted to pixels for the current screen density.
            int padding = DimenUtils.dip2px(6f);
            view.setPadding(padding, padding, padding, padding);
            TextView tv = (TextView) view.findViewById(R.id.tv_condition_select_car_item_name);
            String name = item.getName();
            if (tv != null) {
                tv.setText(name);
            }
            // The item is stored as the tag because the click listener and applySelection both
            // identify tags by this ConditionItem.
            view.setTag(item);
        }
    }
}
