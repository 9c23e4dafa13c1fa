/*
 * Picks one saved vehicle, queries its violations through CarInfoLoader, and reports the result
 * back to the host WeiZhangFragment. checkCalmetec runs the work through CallalinConfig.execute.
 * There, pickVehicleToQuery chooses the candidate and queryWeizhang starts the request and stamps
 * the query time. The delivered result then flows into showCount, which updates carStates, the
 * host list item and the animated banner. The isQuerying flag is shared between the executor
 * thread and main-thread callbacks, and checkCalmetec starts nothing while it is set. A local
 * broadcast receiver registered in the constructor updates per-car showFlag values, so unregister
 * must be called when the host goes away.
 */
package home.overlay;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.calmetec.activities.WeiZhangListActivity;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.PreferenceUtils;
import cn.callalin.calmetec.weizhang.model.WeiZhangQueryModel;
import cn.callalin.calmetec.weizhang.model.WeizhangRecordModel;
import cn.callalin.calmetec.weizhang.request.FragmentRef;
import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.home.WeiZhangFragment;
import cn.callalin.xiaomi.android.wz.utils.StartupUtils;

import vehicle.VehicleRepository;

import app.carinfo.CarInfoLoader;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each checkCalmetec queries one vehicle, the one longest without an update, and shows its count
 * in a banner that slides out and back.
 */
public class CalmetecCountQueryManager {
    private static final String TAG = "CalmetecCountQueryManager";

    /**
     * Action and extras of the local broadcast handled by receiver; the sender supplies the car
     * number and the new show flag.
     */
    public static final String ACTION_CLICK_CAR = "action_click_car";
    public static final String EXTRA_CAR_NO = "key_extra_car_no";
    public static final String EXTRA_SHOW_FLAG = "key_extra_show_flag";

    private Object lock = new Object();

    /**
     * Per-car violation count and show flag, keyed by car number, written by updateCarState under
     * lock and by receiver, and handed out as the live map by getCarStates.
     */
    private ConcurrentHashMap<String, CarQueryState> carStates = new ConcurrentHashMap<>();
    private WeiZhangFragment host;
    /**
     * Read on the executor thread in checkCalmetec and cleared on the main thread, hence volatile.
     */
    private volatile boolean isQuerying;

    /**
     * Registers receiver as soon as the object is built, so every instance must be paired with a
     * later unregister call.
     */
    public CalmetecCountQueryManager(WeiZhangFragment host) {
        this.host = host;
        LocalBroadcastManager.getInstance(host.getContext())
                .registerReceiver(receiver, new IntentFilter(ACTION_CLICK_CAR));
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(host.getContext())
                .unregisterReceiver(receiver);
    }

    /**
     * Only cars already in carStates are updated; a broadcast for a car number not yet in the map
     * is ignored, and the stored count is never touched here. A missing EXTRA_SHOW_FLAG reads as
     * false.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (TextUtils.equals(action, ACTION_CLICK_CAR)) {
                // 点击某一辆车
                final String carNo = intent.getStringExtra(EXTRA_CAR_NO);
                final boolean showFlag = intent.getBooleanExtra(EXTRA_SHOW_FLAG, false);

                CarQueryState carQueryState = carStates.get(carNo);
                if (carQueryState != null) {
                    carQueryState.showFlag = showFlag;
                }
            }
        }
    };

    /**
     * Returns the field itself rather than a copy, so callers see and can change the same entries
     * this class updates.
     */
    public ConcurrentHashMap<String, CarQueryState> getCarStates() {
        return carStates;
    }

    /**
     * 更新车辆违章状态
     */
    public void updateCarState(String carNo, int count, boolean showFlag) {
        // The lock makes the look-up and the insert one step, so two threads updating the same new
        // car cannot each put a separate CarQueryState; an existing entry is modified in place
        // rather than replaced.
        synchronized (lock) {
            CarQueryState carQueryState = carStates.get(carNo);
            if (carQueryState != null) {
                carQueryState.count = count;
                carQueryState.showFlag = showFlag;
            } else {
                carStates.put(carNo, new CarQueryState(count, showFlag));
            }
        }
    }

    /**
     * 检查违章
     */
    public void checkCalmetec() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                // The repository read and the per-vehicle look-ups in pickVehicleToQuery happen
                // inside this runnable; an empty vehicle list ends the check without a query.
                List<VehicleEntity> vehicles = VehicleRepository.getInstance().queryAllVehicles();
                if (CollectionUtils.isNotEmpty(vehicles)) {
                    VehicleEntity entity = pickVehicleToQuery(vehicles);
                    // isQuerying is tested only after a vehicle is chosen, so a check made while a
                    // query is pending still reads every vehicle's times but starts nothing.
                    if (entity != null && !isQuerying) {
                        queryWeizhang(entity);
                    }
                }
            }
        });
    }

    /**
     * Chooses the vehicle whose latest known activity is earliest. A vehicle's time is the later
     * of its stored last-query time and its CarInfoLoader last-check time, or the last-query time
     * alone when no check time exists. For example, A with check 1000 and query 3000 scores 3000,
     * B with no check time and query 2000 scores 2000, and C with check 500 and query 0 scores
     * 500, so C is returned. The first vehicle is always the starting candidate, so a non-empty
     * list never yields null, and ties keep the earlier vehicle because the comparison is strict.
     */
    private VehicleEntity pickVehicleToQuery(List<VehicleEntity> vehicles) {
        // 记录最久未查询的爱车
        VehicleEntity selected = null;
        // 记录他的最久未查询时间
        long oldestQueryTime = 0;

        for (int i = 0, size = vehicles.size(); i < size; i++) {
            VehicleEntity vehicle = vehicles.get(i);

            Date lastUpdateInfoTime = CarInfoLoader.getInstance()
                    .queryCarInfo(vehicle.getCarno(), vehicle.getCarType()).getLastCheckTime();
            long lastQueryTime = StartupUtils.getLastQueryTime(vehicle.getCarno());

            if (lastUpdateInfoTime != null) {
                if (i == 0) {
                    oldestQueryTime = lastQueryTime > lastUpdateInfoTime.getTime()
                            ? lastQueryTime : lastUpdateInfoTime.getTime();
                    selected = vehicle;
                } else {
                    long thisVehicleLastQueryTime = (lastQueryTime > lastUpdateInfoTime.getTime())
                            ? lastQueryTime : lastUpdateInfoTime.getTime();
                    if (oldestQueryTime > thisVehicleLastQueryTime) {
                        oldestQueryTime = thisVehicleLastQueryTime;
                        selected = vehicle;
                    }
                }
            } else {
                // The i == 0 test seeds the candidate when the first vehicle has no check time,
                // because oldestQueryTime still holds its initial 0 and the comparison alone would
                // fail for any non-negative time.
                if (oldestQueryTime > lastQueryTime || i == 0) {
                    oldestQueryTime = lastQueryTime;
                    selected = vehicle;
                }
            }
        }

        return selected;
    }

    /**
     * 直接查询违章
     */
    private void queryWeizhang(@NonNull final VehicleEntity entity) {
        // 查询违章
        CarInfoLoader carInfoLoader = CarInfoLoader.getInstance();
        carInfoLoader.execute(carInfoLoader.buildRequest(entity.getCarno(), entity.getCarType()),
                new FragmentRef<WeiZhangFragment, WeiZhangQueryModel>(host) {
            @Override
            public void deliver(WeiZhangQueryModel weiZhangQueryModel) {
                handleQueryResult(weiZhangQueryModel);
            }

            public void handleQueryResult(WeiZhangQueryModel data) {
                // Cleared first so that a failed or discarded result still lets the next
                // checkCalmetec start a query. If the result is missing or unsuccessful, or the
                // fragment is no longer valid or resumed, only the list is refreshed and no banner
                // is shown.
                isQuerying = false;
                if (data == null
                        || !CalmetecUtils.isFragmentValid(host)
                        || !host.isResumed()
                        || !data.isSuccess()
                        ) {
                    // 任务失败时，刷新一下列表
                    LogUtils.d(TAG, "onDataCallback data is error");
                    host.notifyAdapterChanged();
                    return;
                }
                showCount(entity, data);
                host.refreshDeals(false);
            }
        });
        // Set after the request is handed to CarInfoLoader; together with the delayed reset below,
        // a result that never arrives blocks new queries for at most 15 seconds (15 * 1000 ms).
        isQuerying = true;
        // 15秒后重置查询状态
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                isQuerying = false;
            }
        }, 15 * 1000);
        // The time is recorded when the query starts, not when it succeeds, so the next
        // pickVehicleToQuery passes over this vehicle even if the query fails.
        recordQueryTime(entity);
    }


    /**
     * 记录最新查询时间
     */
    private void recordQueryTime(@NonNull VehicleEntity entity) {
        // Stored under the car number, the same key pickVehicleToQuery passes to
        // StartupUtils.getLastQueryTime.
        long queryTime = System.currentTimeMillis();
        StartupUtils.saveLastQueryTime(entity.getCarno(), queryTime);

        // 记录最后一次查询的车辆
        PreferenceUtils.saveRecentQueryCarInfo(entity.getCarno(), entity.getCarType());
    }

    /**
     * 显示违章
     */
    private void showCount(@NonNull final VehicleEntity entity, WeiZhangQueryModel weiZhangModel) {


        // The count shown comes from getWzCount, while fine and score are summed over the record
        // list. For records with fines 200 and 100 and scores 3 and 0, the item gets fine 300 and
        // score 3. An empty record list leaves both at 0.
        int count = weiZhangModel.getWzCount();
        int fine = 0;
        int score = 0;
        if (CollectionUtils.isNotEmpty(weiZhangModel.getRecordList())) {
            for (WeizhangRecordModel record : weiZhangModel.getRecordList()) {
                score += record.getScore();
                fine += record.getFine();
            }
        }
        // Marks this car as shown with the new count before the host item and the banner are
        // updated.
        updateCarState(entity.getCarno(), count, true);
        host.updateItem(count, fine, score, entity.getCarno());

        View contentView = host.getContentView();
        final View countLayout = contentView.findViewById(R.id.wz__home_count_layout);
        TextView carNoTv = (TextView) contentView.findViewById(R.id.wz__home_count_car_no);
        TextView title = (TextView) contentView.findViewById(R.id.wz__home_count_title);

        bindCarNo(carNoTv, entity);
        setCountText(count, title);

        // The banner moves 90 dp down from its laid-out position and is brought back by a tap or
        // by the 3.5 second timer below, whichever comes first.
        slideViewOut(countLayout);
        // Both paths run on the main thread; only the first one slides the banner back.
        final boolean[] slidIn = {false};

        // The listener stays attached after the banner returns, so later taps still open the
        // violation list for this car but no longer animate.
        countLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到违章列表页面
                WeiZhangListActivity.start(CallalinConfig.getContext(), entity.getCarno(), entity.getCarType());
                CalmetecUtils.HomePage.clickTopViolationNotice();
                if (!slidIn[0]) {
                    slidIn[0] = true;
                    slideViewIn(countLayout);
                }
            }
        });

        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!slidIn[0]) {
                    slidIn[0] = true;
                    slideViewIn(countLayout);
                }
            }
        }, 3500L);
    }

    /**
     * Animates translationY from 90 dp back to 0 over 600 ms, undoing slideViewOut.
     */
    private void slideViewIn(final View countLayout) {
        ObjectAnimator slideInAnim = ObjectAnimator.ofFloat(
                countLayout,
                "translationY",
                DimenUtils.dip2px(90),
                0F
        );
        slideInAnim.setDuration(600L);
        slideInAnim.start();
    }

    /**
     * Animates translationY from 0 to 90 dp over 600 ms; the start value is fixed at 0 rather than
     * read from the view.
     */
    private void slideViewOut(View view) {
        ObjectAnimator slideInAnim = ObjectAnimator.ofFloat(
                view,
                "translationY",
                0F,
                DimenUtils.dip2px(90)
        );
        slideInAnim.setDuration(600L);
        slideInAnim.start();
    }

    private void setCountText(int count, TextView title) {
        // Any count of zero or below gets the no-pending-violations text, and only positive counts
        // are shown with the tap prompt.
        if (count > 0) {
            title.setText(String.format("未处理违章 %d 条,  点击查看详情  >", count));
        } else {
            title.setText(String.format("没有未处理违章", count));
        }
    }

    /**
     * An empty formatted number, which formatCarNo returns on failure, hides the plate view.
     * Because formatting adds one space, a seven-character plate such as ABC1234 becomes eight
     * characters and gets wz__bg_home_car_number with white 13 sp text. Every other length gets
     * the green background with black 10 sp text.
     */
    private void bindCarNo(TextView carNoTv, VehicleEntity entity) {
        String formatCarNo = formatCarNo(entity.getCarno());
        if (TextUtils.isEmpty(formatCarNo)) {
            carNoTv.setVisibility(View.GONE);
        } else {
            carNoTv.setVisibility(View.VISIBLE);
            carNoTv.setText(formatCarNo);

            if (formatCarNo.length() == 8) {
                carNoTv.setBackgroundResource(R.drawable.wz__bg_home_car_number);
                carNoTv.setTextColor(0xFFFFFFFF);
                carNoTv.setTextSize(13f);
            } else {
                carNoTv.setBackgroundResource(R.drawable.wz__bg_home_car_number_green);
                carNoTv.setTextColor(0xFF000000);
                carNoTv.setTextSize(10f);
            }
        }
    }

    /**
     * 车牌号格式化显示
     */
    private String formatCarNo(String carNumber) {
        // Inserts a space after the first two characters, so ABC1234 becomes AB C1234. A null,
        // empty or one-character number makes substring throw; the exception is logged and the
        // empty string is returned.
        String displayNumber = "";
        try{
            displayNumber = carNumber.substring(0, 2) + " " + carNumber.substring(2);
        }catch (Exception e){
            LogUtils.w(TAG, "getDisplayCarNo exception=" + e);
        }
        return displayNumber;
    }


    /**
     * 记录车辆违章展示状态
     */
    public static class CarQueryState {
        /**
         * Public mutable fields changed in place by updateCarState and receiver: count is the last
         * delivered violation count and showFlag the last flag set for the car.
         */
        public int count;
        public boolean showFlag;

        public CarQueryState(int count, boolean showFlag) {
            this.count = count;
            this.showFlag = showFlag;
        }
    }
}
