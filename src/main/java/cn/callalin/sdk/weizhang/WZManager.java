package cn.callalin.sdk.weizhang;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.callalin.sdk.weizhang.api.QueryApi;
import cn.callalin.sdk.weizhang.cityrule.CityRuleData;
import cn.callalin.sdk.weizhang.data.CarData;
import cn.callalin.sdk.weizhang.data.WZResult;
import cn.callalin.sdk.weizhang.provider.WeizhangDataProviderFactory;
import cn.callalin.sdk.weizhang.utils.HostUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 违章查询SDK入口：初始化/更新城市规则数据，发起违章查询。
 */
public class WZManager {

    private static final String PREFS = "wz_sdk";
    private static final WZManager INSTANCE = new WZManager();

    private Application application;
    /**
     * 最近一次最终查询结果，key 为 车牌-城市
     */
    private final Map<String, WZResult> lastResults = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private WZManager() {
    }

    public static WZManager getInstance() {
        return INSTANCE;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public String getQueryHost() {
        return HostUtils.getQueryHost();
    }

    private SharedPreferences prefs() {
        return application == null ? null : application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public long getLastUpdateTime() {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getLong("last_update_time", 0);
    }

    public long getLastCheckTime() {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getLong("last_check_time", 0);
    }

    public long getFailCount() {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getLong("fail_count", 0);
    }

    public void setFailCount(long failCount) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong("fail_count", failCount).apply();
        }
    }

    /**
     * 更新SDK数据（全部城市的查询规则）。在工作线程调用。
     *
     * @param source 触发来源："user" 或 "service"
     */
    public void init(String source) throws Exception {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong("last_check_time", System.currentTimeMillis()).apply();
        }
        List<CityRuleData> rules = QueryApi.INSTANCE.queryCityRules("");
        for (CityRuleData rule : rules) {
            WeizhangDataProviderFactory.getProvider().saveCityRule(rule);
        }
        if (prefs != null) {
            prefs.edit().putLong("last_update_time", System.currentTimeMillis())
                    .putString("last_update_source", source)
                    .putLong("fail_count", 0).apply();
        }
    }

    /**
     * 查询违章。freshData 为 false 且本进程已有该车的最终结果时直接返回该结果，否则发起网络查询。
     */
    public WZRequest queryWeizhang(final CarData carData, final WZResutCallback callback, boolean freshData) {
        final String key = carData.getCarNumber() + "-" + carData.getCityCode();
        if (!freshData) {
            final WZResult cached;
            synchronized (lastResults) {
                cached = lastResults.get(key);
            }
            if (cached != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.handleResult(cached, false);
                        callback.handleFinished();
                    }
                });
                return null;
            }
        }
        WZQueryTask task = new WZQueryTask(carData, new WZResutCallback() {
            @Override
            public void handleResult(WZResult result, boolean hasCallback) {
                if (!hasCallback && result.isResult() && TextUtils.isEmpty(result.getQueryStatus())) {
                    synchronized (lastResults) {
                        lastResults.put(key, result);
                    }
                }
                callback.handleResult(result, hasCallback);
            }

            @Override
            public void handleImage(String inputInfo, android.graphics.Bitmap bitmap, BitmapInputCallback input) {
                callback.handleImage(inputInfo, bitmap, input);
            }

            @Override
            public void handleError(String msg) {
                callback.handleError(msg);
            }

            @Override
            public void handleFinished() {
                callback.handleFinished();
            }
        }, false);
        task.execute();
        return task;
    }
}
