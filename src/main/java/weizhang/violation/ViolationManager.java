/*
 * Runs violation queries away from the main thread and caches successful results. queryViolation
 * first asks for the city's rule to be refreshed, then hands fetchViolation to one shared
 * single-thread executor, so queries run one at a time in submission order. fetchViolation queries
 * remotely, records statistics and the captcha outcome, and converts the result into a
 * WeiZhangQueryModel. It caches a successful model and posts the model, or null, to the main
 * thread through the FragmentRef. getCachedModel and removeCached read and clear that cache, and
 * parseResult converts and caches a WZResultValue the same way.
 */
package weizhang.violation;

import android.app.Activity;
import android.support.v4.app.Fragment;

import cn.callalin.android.core.api.exception.WeakRefLostException;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.calmetec.WeizhangUtils;
import cn.callalin.calmetec.weizhang.model.StepQueryModel;
import cn.callalin.calmetec.weizhang.model.WeiZhangQueryModel;
import cn.callalin.calmetec.weizhang.model.WeizhangRecordModel;
import cn.callalin.calmetec.weizhang.request.FragmentRef;
import cn.callalin.sdk.weizhang.data.WZResultValue;
import cn.callalin.sdk.weizhang.utils.CaptchaImageStore;
import cn.callalin.sdk.weizhang.utils.WZConnUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import query.QueryResult;

import cache.QueryCache;

import app.calmetec.monitor.CalmetecMonitorManager;

import constant.ResultConverter;
import weizhang.nav.CityAreaMapper;
import weizhang.nav.StatDispatcher;

/**
 * 查询违章
 */
public class ViolationManager {


    private static final String SEPARATOR = "-";

    /**
     * Shared by every caller; keys come from buildCacheKey.
     */
    private static final QueryCache<WeiZhangQueryModel> QUERY_CACHE
            = new QueryCache.Builder<>(WeiZhangQueryModel.class).build();

    /**
     * One worker thread, so a slow query delays every query queued after it.
     */
    private static final Executor SINGLE_EXECUTOR = Executors.newSingleThreadExecutor();

    private ViolationManager() {
    }


    public static <W extends Fragment> void queryViolation(
            final StepQueryModel model,
            final FragmentRef<W, WeiZhangQueryModel> callback,
            final boolean fromNetwork) {

        // Null input returns without calling back, so the caller gets no delivery at all.
        if (model == null || callback == null) {
            return;
        }

        WZConnUtils.tryUpdateCityRule(model.getCityCode(), new WZConnUtils.CityRuleCallback() {
            @Override
            public void onFinished(boolean success) {
                // The query runs whether or not the rule update succeeded.
                SINGLE_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetchViolation(model, callback, fromNetwork);
                        } catch (WeakRefLostException e) {
                            LogUtils.d("默认替换", e);
                        }
                    }
                });
            }
        });
    }

    private static <W extends Fragment> void fetchViolation(
            StepQueryModel model,
            final FragmentRef<W, WeiZhangQueryModel> callback,
            boolean fromNetwork) {

        // Queries from the network also record a monitor event tagged with the city name.
        if (fromNetwork) {
            String cityName = CityAreaMapper.toCityName(model.getCityCode());
            CalmetecMonitorManager.getInstance().recordEvent("handleViolationFromNetwork", "city=" + cityName);
        }

        StatDispatcher.trackOpen(1);
        // Blocks this executor thread; a detached fragment, whose getActivity is null, yields a
        // null result.
        final QueryResult result = queryRemote(callback.getFragment().getActivity(), model, fromNetwork, callback);
        // A failure whose status is "ReturnScript" still counts as a captcha success: isResult
        // false with that status gives trackClick(1) plus onQuerySucceeded. A null result or any
        // other failure counts as a captcha failure.
        if (result == null || !result.isResult()) {
            StatDispatcher.trackClick(1);
            if (result == null || !"ReturnScript".equals(result.getQueryStatus())) {
                CaptchaImageStore.onQueryFailed();
            } else {
                CaptchaImageStore.onQuerySucceeded();
            }
        } else {
            StatDispatcher.trackSubmit(1);
            CaptchaImageStore.onQuerySucceeded();
        }

        // Delivery is posted to the main thread; a lost fragment reference at that point is
        // ignored.
        if (result == null) {
            MainThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.deliver(null);
                    } catch (WeakRefLostException ignored) {
                    }
                }
            });
        } else {
            final WeiZhangQueryModel queryModel = ResultConverter.toQueryModel(
                    result, model.getCarNo(), model.getCarType(), model.getCityCode()
            );
            // Only successful models are cached, but failed ones are still delivered.
            if (queryModel.isSuccess()) {
                cacheModel(queryModel);
                if (queryModel.getUiType() == 10) {
                    StatDispatcher.trackSwitch(1);
                } else {
                    StatDispatcher.trackClose(1);
                }
            }
            MainThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.deliver(queryModel);
                    } catch (WeakRefLostException ignored) {
                    }
                }
            });
        }
    }

    private static <W extends Fragment> QueryResult queryRemote(
            Activity activity,
            StepQueryModel model,
            boolean fromNetwork,
            FragmentRef<W, WeiZhangQueryModel> callback) {

        // A null model or activity short-circuits to null before the thread check.
        if (model == null || activity == null) {
            return null;
        }

        QueryResult result = null;
        // Main-thread calls fail with IllegalAccessError; queryViolation's executor keeps normal
        // calls off that thread.
        if (MainThreadUtils.isMainThread()) {
            throw new IllegalAccessError("can not access from main thread");
        }

        // Any exception from the query is logged and recorded as a monitor event with its stack
        // trace, and null is returned.
        try {
            result = WeizhangUtils.queryWeizhang(
                    activity, ResultConverter.toQueryParams(model), fromNetwork, callback
            );
        } catch (Exception e) {
            LogUtils.d("默认替换", e);
            CalmetecMonitorManager.getInstance().recordEvent("getViolationResult",
                    "exception=" + LogUtils.getStackTraceString(e));
        }
        return result;
    }

    public static WeiZhangQueryModel getCachedModel(String carNo, String carType, String cityCode, int uiType) {
        WeiZhangQueryModel queryModel;
        // uiType 2 returns what the cache lookup gives, with no copy and no filtering.
        if (uiType == 2) {
            queryModel = QUERY_CACHE.get(buildCacheKey(carNo, carType, cityCode));
        } else {
            try {
                // Other values deep-copy the entry and keep only records whose status equals
                // uiType, leaving the cached entry unfiltered; statuses 0, 1, 1 with uiType 1 give
                // a copy with two records.
                if (QUERY_CACHE.get(buildCacheKey(carNo, carType, cityCode)) != null) {
                    queryModel = QUERY_CACHE.get(buildCacheKey(carNo, carType, cityCode)).deepCopy();
                    List<WeizhangRecordModel> responseList = new ArrayList<>();
                    WeizhangRecordModel p;
                    // An empty or null record list is left as it is.
                    if (CollectionUtils.isNotEmpty(queryModel.getRecordList())) {
                        for (int i = 0; i < queryModel.getRecordList().size(); i++) {
                            p = queryModel.getRecordList().get(i);
                            if (p.getStatus() == uiType) {
                                responseList.add(p);
                            }
                        }
                        queryModel.setRecordList(responseList);
                    }
                } else {
                    queryModel = null;
                    LogUtils.d("weizhang", "WeiZhangQueryModel: " + carNo + "的cache不存在");
                }
            } catch (Exception e) {
                // Any failure while copying or filtering yields null.
                LogUtils.e("weizhang", "WeiZhangQueryModel: " + e.getMessage());
                queryModel = null;
            }
        }

        return queryModel;
    }

    public static void removeCached(String carNo, String carType, String cityCode) {
        // Uses the same key format as cacheModel, so all three parts must match those of the
        // cached model.
        QUERY_CACHE.remove(buildCacheKey(carNo, carType, cityCode));
    }

    private static void cacheModel(WeiZhangQueryModel queryModel) {
        QUERY_CACHE.put(buildCacheKey(
                queryModel.getCarNo(), queryModel.getCarType(), queryModel.getCityCode()
        ), queryModel);
    }

    /**
     * For example "X1", "02" and "C9" give "X1-02-C9"; a null part appears as "null" through
     * string concatenation.
     */
    private static String buildCacheKey(String carNo, String carType, String cityCode) {
        return carNo + SEPARATOR + carType + SEPARATOR + cityCode;
    }


    public static WeiZhangQueryModel parseResult(WZResultValue result, String carNo, String carType, String cityCode) {
        WeiZhangQueryModel queryModel;

        // Same bookkeeping as fetchViolation but with statistic index 2; a null or failed result
        // is neither converted nor cached.
        if (result == null || !result.isResult()) {
            StatDispatcher.trackClick(2);
            queryModel = null;
        } else {
            StatDispatcher.trackSubmit(2);
            if (result.getUiType() == 10) {
                StatDispatcher.trackSwitch(2);
            } else {
                StatDispatcher.trackClose(2);
            }
            queryModel = ResultConverter.fromResultValue(result, carNo, carType, cityCode);
            // Successful conversions are cached under the car, type and city key, where
            // getCachedModel can find them.
            if (queryModel.isSuccess()) {
                cacheModel(queryModel);
            }
        }
        return queryModel;
    }

}
