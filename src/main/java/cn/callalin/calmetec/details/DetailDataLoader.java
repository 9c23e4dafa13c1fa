/*
 * Runnable that fetches ViolationStats for a city code, a token and a list of cities, then posts
 * the rules and the stats back to a CalmetecDetailFragment on the main thread. The fragment is
 * held through a WeakReference, so a load still running does not keep a closed fragment alive; if
 * the fragment has been collected, the result is dropped.
 */
package cn.callalin.calmetec.details;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.calmetec.entity.VehicleCityEntity;
import cn.callalin.calmetec.entity.ViolationStats;

import java.lang.ref.WeakReference;
import java.util.List;

import stats.StatsApi;

/**
 * 详情页面数据加载器
 */
public class DetailDataLoader implements Runnable {

    private WeakReference<CalmetecDetailFragment> fragmentRef;

    private String cityCode;
    private String token;
    private List<VehicleCityEntity> cityList;

    public DetailDataLoader(CalmetecDetailFragment fragment, String cityCode, String token, List<VehicleCityEntity> cityList) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.cityCode = cityCode;
        this.token = token;
        this.cityList = cityList;
    }

    @Override
    public void run() {
        final ViolationStats stats = StatsApi.fetchViolationStats(cityCode, token, cityList);
        // A null result or empty rules delivers nothing, so the fragment's rulesInfo stays null
        // and its header shows no rules.
        if (stats == null || CollectionUtils.isEmpty(stats.getRules())) {
            return;
        }
        // The reference is read once, after the fetch and before posting; the posted task keeps a
        // strong reference until it runs.
        final CalmetecDetailFragment fragment = fragmentRef.get();
        if (fragment != null) {
            MainThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    fragment.onRulesLoaded(stats.getRules(), stats);
                }
            });
        }
    }

}
