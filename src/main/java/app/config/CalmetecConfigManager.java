/*
 * Holds the app-wide remote configuration as a process-wide singleton and serves it through
 * getters. fetchCalmetecConfig hands an ApiCallback to TaskRunner; on success the returned
 * CalmetecConfig is copied field by field into this manager by applyCalmetecConfig, which then
 * sends a local broadcast so listeners know to re-read the getters. Until a config has been
 * applied, the fields keep their initial values. loadSaleCarConfig uses the same callback pattern
 * but passes its result straight to the caller instead of storing it. The last time the buy-car
 * flag was hidden is kept in preferences, and isBuyCarHideExpired measures elapsed days against
 * it.
 */
package app.config;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import api.ApiCallback;
import api.TaskRunner;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.calmetec.entity.HomeAddCarTextConfig;
import cn.callalin.calmetec.entity.HomeBuyCarTextConfig;
import cn.callalin.calmetec.entity.LinkConfig;
import cn.callalin.calmetec.entity.LoginDialogTextConfig;
import cn.callalin.calmetec.entity.OrderFastFeeConfig;
import cn.callalin.calmetec.entity.CalmetecConfig;
import cn.callalin.calmetec.entity.RegisterDialogTextConfig;
import cn.callalin.calmetec.entity.RoadCameraHelpTextConfig;
import cn.callalin.calmetec.entity.SaleCarTextConfig;
import cn.callalin.calmetec.entity.UrlItem;
import cn.callalin.calmetec.entity.WzQuoteConfig;
import cn.callalin.calmetec.utils.PreferenceUtils;

import com.alibaba.fastjson.JSON;

import java.util.Set;

import remote.PeccancyConfigApi;

public class CalmetecConfigManager {

    /**
     * Action of the local broadcast sent at the end of each applied config; receivers use it as
     * the signal that the getters now return fresh values.
     */
    public static final String BROADCAST_ACTION_RECEIVE_CONFIG = "BROADCAST_ACTION_RECEIVE_CALMETEC_CONFIG";

    private LinkConfig ckcx;
    private UrlItem insurance;
    private WzQuoteConfig wzQuote;
    private HomeBuyCarTextConfig homeBuyCarTextConfig;
    private OrderFastFeeConfig dealTimeDes;
    private int carInfoType;
    private boolean mustUploadFields;
    private HomeAddCarTextConfig firstLaunchCoupon;
    private RegisterDialogTextConfig registerDialogConfig;
    private LoginDialogTextConfig loginDialogConfig;
    private static final String TAG = "CalmetecConfigManager";
    /**
     * Defaults to true until a config is applied, so isWzQa reports true before the first
     * successful fetch.
     */
    private boolean wzQa = true;
    private int addCarPage = 0;
    private RoadCameraHelpTextConfig wzQuoteRight;
    private Set<String> checarTicketList;
    private Set<String> cmpTicketList;

    private CalmetecConfigManager() {
        // Defaults to true until a fetched config replaces it.
        mustUploadFields = true;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE the first time getInstance touches this class, so
     * construction is lazy and happens exactly once.
     */
    private static final class InstanceHolder {
        private static final CalmetecConfigManager INSTANCE = new CalmetecConfigManager();
    }

    /**
     * Returns true only when the stored link config was replaced. Null input is ignored and
     * returns false, keeping any previous value. Equality is judged by comparing toString()
     * output, so two distinct objects that print the same count as unchanged.
     */
    public boolean updateLinkConfig(LinkConfig linkConfig) {
        if (linkConfig == null) {
            return false;
        }
        if (ckcx == null || !ckcx.toString().equals(linkConfig.toString())) {
            ckcx = linkConfig;
            return true;
        }
        return false;
    }

    public UrlItem getInsurance() {
        return insurance;
    }

    public LinkConfig getLinkConfig() {
        return ckcx;
    }

    public static CalmetecConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The callback's request() calls the config API and onApiSuccess forwards the result to
     * applyCalmetecConfig. A failure is only logged, so the previously applied values stay in
     * place and no broadcast is sent.
     */
    public void fetchCalmetecConfig() {
        ApiCallback<CalmetecConfig> callback = new ApiCallback<CalmetecConfig>() {
            @Override
            public CalmetecConfig request() throws Exception {
                return new PeccancyConfigApi().getCalmetecConfig();
            }

            @Override
            public void onApiSuccess(CalmetecConfig calmetecConfig) {
                onConfigReceived(calmetecConfig);
            }

            private void onConfigReceived(CalmetecConfig calmetecConfig) {
                applyCalmetecConfig(calmetecConfig);
            }

            @Override
            public void onApiFailure(Exception e) {
                LogUtils.w(TAG, "getCalmetecConfig.onApiFailure: " + e);
            }

            @Override
            public void onApiStarted() {
            }

            @Override
            public void onApiFinished() {
            }
        };
        TaskRunner.execute(callback);
    }

    /**
     * Stores the current time as the last-hide timestamp that isBuyCarHideExpired later measures
     * against.
     */
    public void saveConfigTime() {
        PreferenceUtils.setLastHideBuyCarFlagTime(System.currentTimeMillis());
    }

    // 距上次隐藏买车标记是否已超过指定天数
    public boolean isBuyCarHideExpired(int days) {
        // A zero or negative day count never counts as expired.
        if (days <= 0) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        long lastHideBuyCarFlagTime = getLastHideBuyCarFlagTime();
        LogUtils.d(TAG, "currentTime=" + currentTime + " lastHideBuyCarFlagTime=" + lastHideBuyCarFlagTime);
        // The 1000L literal makes the product a long, so large day counts do not overflow int. For
        // days = 3 the threshold is 259,200,000 ms; the result is true only when strictly more
        // than that has passed since the stored time.
        if (currentTime - lastHideBuyCarFlagTime > 1000L * 60 * 60 * 24 * days) {
            return true;
        }
        return false;
    }

    /**
     * The result is not kept in this manager: success is passed to callback.onSuccess, and failure
     * is logged and then passed to callback.onFailure.
     */
    public void loadSaleCarConfig(final String messageSn, final LoadCallback<SaleCarTextConfig> callback) {
        ApiCallback<SaleCarTextConfig> apiCallback = new ApiCallback<SaleCarTextConfig>() {
            @Override
            public SaleCarTextConfig request() throws Exception {
                return new PeccancyConfigApi().getSaleCarConfig(messageSn);
            }

            @Override
            public void onApiSuccess(SaleCarTextConfig saleCarTextConfig) {
                deliver(saleCarTextConfig);
            }

            private void deliver(SaleCarTextConfig saleCarTextConfig) {
                callback.onSuccess(saleCarTextConfig);
            }

            @Override
            public void onApiFailure(Exception e) {
                LogUtils.w(TAG, "getSaleCarConfig.onApiFailure: " + e);
                callback.onFailure(e);
            }

            @Override
            public void onApiStarted() {
            }

            @Override
            public void onApiFinished() {
            }
        };
        TaskRunner.execute(apiCallback);
    }

    /**
     * Caller-side receiver for loadSaleCarConfig results.
     */
    public interface LoadCallback<T> {
        void onSuccess(T result);

        void onFailure(Exception e);
    }

    public int getCarInfoType() {
        return carInfoType;
    }

    public boolean isMustUploadFields() {
        return mustUploadFields;
    }

    @Nullable
    public LinkConfig getMineTop() {
        return mineTop;
    }

    private LinkConfig mineTop;

    @Nullable
    public RegisterDialogTextConfig getRegisterDialogConfig() {
        return registerDialogConfig;
    }

    @Nullable
    public LoginDialogTextConfig getLoginDialogConfig() {
        return loginDialogConfig;
    }

    /**
     * Never returns null. A missing quote object is created, missing fields get defaults (a
     * built-in comma-separated list for noScore, an empty string for score), and both lists are
     * re-split from their strings on every call, which changes the stored object. Splitting the
     * empty score yields a one-element array holding "", not an empty array.
     */
    public WzQuoteConfig getWzQuote() {
        if (wzQuote == null) {
            wzQuote = new WzQuoteConfig();
            wzQuote.setScore("");
        }
        if (wzQuote.getNoScore() == null) {
            wzQuote.setNoScore("云,京,冀,台,吉,宁,川,新,晋,桂,沪,津,浙,渝,港,湘,澳,琼,甘,皖,粤,苏,蒙,藏,豫,贵,赣,辽,鄂,闽,陕,青,鲁,黑");
        }
        if (wzQuote.getScore() == null) {
            wzQuote.setScore("");
        }
        wzQuote.setNoScoreList(wzQuote.getNoScore().split(","));
        wzQuote.setScoreList(wzQuote.getScore().split(","));
        return wzQuote;
    }

    @Nullable
    public OrderFastFeeConfig getDealTimeDes() {
        return dealTimeDes;
    }

    @Nullable
    public HomeBuyCarTextConfig getHomeBuyCarTextConfig() {
        return homeBuyCarTextConfig;
    }

    public boolean isWzQa() {
        return wzQa;
    }

    @Nullable
    public HomeAddCarTextConfig getFirstLaunchCoupon() {
        return firstLaunchCoupon;
    }

    public void setFirstLaunchCoupon(HomeAddCarTextConfig firstLaunchCoupon) {
        this.firstLaunchCoupon = firstLaunchCoupon;
    }

    public int getAddCarPage() {
        return addCarPage;
    }

    public void setAddCarPage(int addCarPage) {
        this.addCarPage = addCarPage;
    }

    /**
     * A null config is logged and ignored: no field changes and no broadcast. Otherwise every
     * field is overwritten, including with null values from the response.
     */
    private void applyCalmetecConfig(CalmetecConfig calmetecConfig) {
        if (calmetecConfig == null) {
            LogUtils.w(TAG, "onSuccess calmetecConfig == null");
            return;
        }
        LogUtils.d(TAG, "getCalmetecConfig: " + JSON.toJSONString(calmetecConfig));
        mineTop = calmetecConfig.getMineTop();
        registerDialogConfig = calmetecConfig.getRegister();
        loginDialogConfig = calmetecConfig.getLogin();
        homeBuyCarTextConfig = calmetecConfig.getHomeCarPrice();
        wzQa = calmetecConfig.isWzQa();
        addCarPage = calmetecConfig.getAddCarPage();
        addCarPage = calmetecConfig.getAddCarPage();
        wzQuote = calmetecConfig.getQuote();
        insurance = calmetecConfig.getInsurance();
        dealTimeDes = calmetecConfig.getDealTimeDes();
        carInfoType = calmetecConfig.getCarInfoType();
        mustUploadFields = calmetecConfig.isMustUploadFields();
        firstLaunchCoupon = calmetecConfig.getFirstLaunchCoupon();
        // The ticket list is rebuilt from the comma-separated string only when that string is
        // non-empty; otherwise the field takes whatever list the config object already holds.
        if (StringUtils.isNotEmpty(calmetecConfig.getChecarTicket())) {
            calmetecConfig.setChecarTicketList(calmetecConfig.getChecarTicket().split(","));
        }
        wzQuoteRight = calmetecConfig.getWzQuoteRight();
        checarTicketList = calmetecConfig.getChecarTicketList();
        if (StringUtils.isNotEmpty(calmetecConfig.getCmpTicket())) {
            calmetecConfig.setCmpTicketList(calmetecConfig.getCmpTicket().split(","));
        }
        cmpTicketList = calmetecConfig.getCmpTicketList();

        //发送配置接收完成广播
        Intent intent = new Intent(BROADCAST_ACTION_RECEIVE_CONFIG);
        // Sent after all fields are assigned, so receivers reading the getters see the complete
        // new config.
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(intent);
    }

    private long getLastHideBuyCarFlagTime() {
        return PreferenceUtils.getLastHideBuyCarFlagTime();
    }

    public @Nullable Set<String> getChecarTicketList() {
        return checarTicketList;
    }

    public @Nullable Set<String> getCmpTicketList() {
        return cmpTicketList;
    }

    public @Nullable RoadCameraHelpTextConfig getWzQuoteRight() {
        return wzQuoteRight;
    }
}
