/*
 * Singleton entry point through which the host app starts the library and obtains its views and
 * data. initForeground stores the MaicheConfig, hooks memory callbacks and runs
 * LibInitializer.init, and initBackground runs the background phase. Other members hand out preset
 * layouts, the partner screen, values from the user's DNA preferences, a remote reputation score,
 * and a JSON list of the user's cars drawn from orders, favorites, comparisons and history. The
 * score and car list do blocking work; only the score refuses the UI thread outright.
 */
package com.solvino.qichebaojia.lib.api;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.annotation.WorkerThread;
import android.view.ViewGroup;

import cn.callalin.android.core.config.CallalinApplication;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.saturn.sdk.model.CarModel;

import com.alibaba.fastjson.JSON;
import com.solvino.qichebaojia.lib.LibInitializer;
import com.solvino.qichebaojia.lib.app.dna.sharepref.UserDnaInfoPrefs;
import com.solvino.qichebaojia.lib.app.partner.PartnerMainActivity;
import com.solvino.qichebaojia.lib.app.partner.PartnerMainFragment;
import com.solvino.qichebaojia.lib.app.partner.view.McbdNabenLayout;
import com.solvino.qichebaojia.lib.app.partner.view.McbdSubjectDownPaymentLayout;
import com.solvino.qichebaojia.lib.app.partner.view.McbdSubjectLayout;
import com.solvino.qichebaojia.lib.model.entity.db.Compare;
import com.solvino.qichebaojia.lib.model.entity.db.Favorite;
import com.solvino.qichebaojia.lib.model.entity.db.History;
import com.solvino.qichebaojia.lib.model.entity.db.Order;
import com.solvino.qichebaojia.lib.model.network.request.ReputationCarListRequester;
import com.solvino.qichebaojia.lib.model.network.response.ReputationCarListRsp;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import compare.CompareManager;
import app.history.manager.HistoryManager;

/**
 * 初始化入口，同时管理一些全局资源或配置
 */
public class MaicheManager {
    private static final String TAG = MaicheManager.class.getSimpleName();

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * guarantees that happens once, even across threads.
     */
    private static final class InstanceHolder {
        private static final MaicheManager INSTANCE = new MaicheManager();
    }

    /**
     * Null until initForeground runs.
     */
    private MaicheConfig config;
    private ComponentCallbacks2 componentCallback = new ComponentCallbacks2() {
        @Override
        public void onTrimMemory(int level) {
            // Only the UI-hidden level clears the price formatter cache; other trim levels are
            // ignored.
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                LogUtils.d(TAG, "onTrimMemory, UI Hidden");
                PriceFormatter.clearCache(true);
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // Nothing to do
        }

        @Override
        public void onLowMemory() {
            // Nothing to do
        }
    };


    private MaicheManager() {

    }

    /**
     * 获得单例
     *
     * @return 单例
     */
    public static MaicheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化。
     */
    public void initForeground(CallalinApplication application, MaicheConfig config) {
        this.config = config;
        // Unregistering first keeps a repeated initForeground from adding the same callback twice.
        application.unregisterComponentCallbacks(componentCallback);
        application.registerComponentCallbacks(componentCallback);
        // LibInitializer.init does its work only once, so a later call here only swaps the config
        // and re-hooks the callback.
        LibInitializer.init();
    }

    /**
     * 后台初始化程序
     *
     * @param application 主程序
     */
    public void initBackground(CallalinApplication application) {
        LibInitializer.initBackground();
    }

    public double getSerialReputationScore(long serialId) {
        // Refuses the UI thread before making the synchronous request below.
        if (MainThreadUtils.isMainThread()) {
            throw new IllegalThreadStateException("Cannot be called on UI thread");
        }
        ReputationCarListRequester reputationCarListRequester = new ReputationCarListRequester(serialId);
        ReputationCarListRsp rsp = reputationCarListRequester.syncRequest();
        // A null response yields 0.0, so callers cannot tell a failed request from a zero score.
        return rsp != null ? rsp.getScore() : 0.0d;
    }

    /**
     * 获取报价页导航按钮组件
     *
     * @param context 上下文
     * @param adId    广告位id
     * @return 导航按钮组件
     */
    public McbdNabenLayout getMcbdNabenLayout(Context context, int adId) {
        McbdNabenLayout layout = new McbdNabenLayout(context);
        // Full width, with height wrapped to the content.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * 获取报价页专题一布局
     *
     * @param context 上下文
     * @return 专题一布局
     */
    public McbdSubjectLayout getMcbdSubjectOneLayout(Context context) {
        McbdSubjectLayout layout = new McbdSubjectLayout(context);
        // The four subject getters differ only in the subject number they set, 1 to 4.
        layout.setSubject(1);
        return layout;
    }

    /**
     * 获取报价页专题二布局
     *
     * @param context 上下文
     * @return 专题二布局
     */
    public McbdSubjectLayout getMcbdSubjectTwoLayout(Context context) {
        McbdSubjectLayout layout = new McbdSubjectLayout(context);
        layout.setSubject(2);
        return layout;
    }

    /**
     * 获取报价页专题三布局
     *
     * @param context 上下文
     * @return 专题三布局
     */
    public McbdSubjectLayout getMcbdSubjectThreeLayout(Context context) {
        McbdSubjectLayout layout = new McbdSubjectLayout(context);
        layout.setSubject(3);
        return layout;
    }

    /**
     * 获取报价页专题四布局
     *
     * @param context 上下文
     * @return 专题四布局
     */
    public McbdSubjectLayout getMcbdSubjectFourLayout(Context context) {
        McbdSubjectLayout layout = new McbdSubjectLayout(context);
        layout.setSubject(4);
        return layout;
    }

    /**
     * 获取专题一的新版首付布局
     *
     * @param context 上下文
     * @return 首付计算
     */
    public McbdSubjectDownPaymentLayout getSubjectOneDownPaymentLayout(Context context) {
        McbdSubjectDownPaymentLayout layout = new McbdSubjectDownPaymentLayout(context);
        // The four down-payment getters differ only in the fixed ad id they set, 275 to 278 for
        // subjects one to four.
        layout.setAdId(275);
        return layout;
    }

    /**
     * 获取专题二的新版首付布局
     *
     * @param context 上下文
     * @return 首付计算
     */
    public McbdSubjectDownPaymentLayout getSubjectTwoDownPaymentLayout(Context context) {
        McbdSubjectDownPaymentLayout layout = new McbdSubjectDownPaymentLayout(context);
        layout.setAdId(276);
        return layout;
    }

    /**
     * 获取专题三的新版首付布局
     *
     * @param context 上下文
     * @return 首付计算
     */
    public McbdSubjectDownPaymentLayout getSubjectThreeDownPaymentLayout(Context context) {
        McbdSubjectDownPaymentLayout layout = new McbdSubjectDownPaymentLayout(context);
        layout.setAdId(277);
        return layout;
    }

    /**
     * 获取专题四的新版首付布局
     *
     * @param context 上下文
     * @return 首付计算
     */
    public McbdSubjectDownPaymentLayout getSubjectFourDownPaymentLayout(Context context) {
        McbdSubjectDownPaymentLayout layout = new McbdSubjectDownPaymentLayout(context);
        layout.setAdId(278);
        return layout;
    }

    /**
     * 获取当前报价页配置
     *
     * @return 报价页配置
     */
    public MaicheConfig getConfig() {
        // Returns null if initForeground has not run.
        return this.config;
    }

    public void launchPartnerMainActivity(Context context) {
        Intent intent = new Intent(context, PartnerMainActivity.class);
        // A non-activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public PartnerMainFragment getPartnerMainFragment() {
        // Each call returns a new fragment.
        return PartnerMainFragment.newInstance();
    }

    public Class<PartnerMainFragment> getPartnerMainFragmentClass() {
        return PartnerMainFragment.class;
    }

    public static void setCallalinSerials(List<String> serial) {
        UserDnaInfoPrefs userDnaInfoPrefs = UserDnaInfoPrefs.from();
        userDnaInfoPrefs.setCallalinSerials(serial);
        // Saves at once, so the list persists without further calls.
        userDnaInfoPrefs.save();
    }

    public static int getUserDnaMinPrice() {
        int result = 0;
        // Expects the stored range as min-max. For example, 10-20 gives 10, while -20 splits into
        // an empty first part, parseInt fails, and the result is 0. A missing range, or one with
        // no dash, also gives 0.
        if (StringUtils.isNotEmpty(UserDnaInfoPrefs.from().getPriceRange()) && UserDnaInfoPrefs.from().getPriceRange().contains("-")) {
            String[] priceStr = UserDnaInfoPrefs.from().getPriceRange().split("-");
            try {
                result = Integer.parseInt(priceStr[0]);
            } catch (Exception e) {
                LogUtils.d("Exception", e);
            }
        }
        return result;
    }

    public static int getUserDnaMaxPrice() {
        int result = 0;
        // Example: 10-20 gives 20. For 10-, split drops the trailing empty string, so index 1
        // throws, the exception is caught, and the result is 0.
        if (StringUtils.isNotEmpty(UserDnaInfoPrefs.from().getPriceRange()) && UserDnaInfoPrefs.from().getPriceRange().contains("-")) {
            String[] priceStr = UserDnaInfoPrefs.from().getPriceRange().split("-");
            try {
                result = Integer.parseInt(priceStr[1]);
            } catch (Exception e) {
                LogUtils.d("Exception", e);
            }
        }
        return result;
    }

    @WorkerThread // 此方法为耗时操作，需在线程中调用
    public String getUserCars(final int size) {
        // Holds the serial ids already taken, as Long. Int ids from orders and comparisons are
        // cast to long, because a boxed Integer never matches a Long in contains.
        Set<Long> serialIdSet = new HashSet<>(10);
        List<CarModel> carModelList = new LinkedList<>();
        // 第一步：查购买车
        List<Order> orderList = HistoryManager.getInstance().getOrderList();
        if (orderList != null) {
            for (Order order : orderList) {
                // An order qualifies only with a positive serial id not yet seen, a name, a logo
                // and order source 0. No brand id is set for orders.
                if (order.getSerialId() <= 0
                        || serialIdSet.contains((long) order.getSerialId())
                        || !StringUtils.isNotEmpty(order.getSerialName())
                        || !StringUtils.isNotEmpty(order.getSerialLogoUrl())) {
                    continue;
                }
                if (order.getOrderSource() != 0) {
                    continue;
                }
                serialIdSet.add((long) order.getSerialId());
                CarModel carModel = new CarModel();
                carModel.setCarImageUrl(order.getSerialLogoUrl());
                carModel.setSerialsId(String.valueOf(order.getSerialId()));
                carModel.setCarName(order.getSerialName());
                carModelList.add(carModel);
            }
        }
        // A later source is read only if the earlier ones left the list short of size. A source
        // that is read is scanned to the end, so the list can go past size.
        if (carModelList.size() < size) {
            // 第二步：查收藏车
            List<Favorite> favoriteList = HistoryManager.getInstance().getFavoriteList();
            if (favoriteList != null) {
                for (Favorite favorite : favoriteList) {
                    // Favorites with sync status 2 are skipped, along with the same id, name and
                    // logo cases as orders.
                    if (favorite.getSyncStatus() != 2
                            && favorite.getSerialId() > 0
                            && !serialIdSet.contains(favorite.getSerialId())
                            && StringUtils.isNotEmpty(favorite.getSerialName())
                            && StringUtils.isNotEmpty(favorite.getLogoUrl())) {
                        serialIdSet.add(favorite.getSerialId());
                        CarModel carModel = new CarModel();
                        carModel.setBrandId(String.valueOf(favorite.getBrandId()));
                        carModel.setCarImageUrl(favorite.getLogoUrl());
                        carModel.setSerialsId(String.valueOf(favorite.getSerialId()));
                        carModel.setCarName(favorite.getSerialName());
                        carModelList.add(carModel);
                    }
                }
            }

            if (carModelList.size() < size) {
                // 第三步：查询对比历史
                List<Compare> compareList = CompareManager.getInstance().getCompareList();
                if (compareList != null) {
                    for (Compare compare : compareList) {
                        if (compare.getSerialId() > 0
                                && !serialIdSet.contains((long) compare.getSerialId())
                                && StringUtils.isNotEmpty(compare.getSerialName())
                                && StringUtils.isNotEmpty(compare.getLogoUrl())) {
                            serialIdSet.add((long) compare.getSerialId());
                            CarModel carModel = new CarModel();
                            carModel.setCarImageUrl(compare.getLogoUrl());
                            carModel.setSerialsId(String.valueOf(compare.getSerialId()));
                            carModel.setCarName(compare.getSerialName());
                            carModel.setBrandId(String.valueOf(compare.getBrandId()));
                            carModelList.add(carModel);
                        }
                    }
                }

                if (carModelList.size() < size) {
                    // 第四步：查询浏览历史
                    List<History> historyList = HistoryManager.getInstance().getHistoryList();
                    for (History history : historyList) {
                        if (history.getSerialId() > 0
                                && !serialIdSet.contains(history.getSerialId())
                                && StringUtils.isNotEmpty(history.getSerialName())
                                && StringUtils.isNotEmpty(history.getLogoUrl())) {
                            serialIdSet.add(history.getSerialId());
                            CarModel carModel = new CarModel();
                            carModel.setCarImageUrl(history.getLogoUrl());
                            carModel.setSerialsId(String.valueOf(history.getSerialId()));
                            carModel.setCarName(history.getSerialName());
                            carModel.setBrandId(String.valueOf(history.getBrandId()));
                            carModelList.add(carModel);
                        }
                    }
                }
            }
        }
        // Trims any overflow. Example: with size 3, two orders plus two new favorites give four
        // entries, comparisons and history are not read, and the last favorite is dropped. With
        // size 0, only orders are read and all of them are trimmed.
        if (carModelList.size() > size) {
            carModelList = carModelList.subList(0, size);
        }
        // fastjson turns the list into a JSON array of CarModel objects.
        return JSON.toJSONString(carModelList);
    }
}
