package stats;

import android.util.Log;

import cn.callalin.android.core.api.BaseApi;
import cn.callalin.calmetec.entity.VehicleCityEntity;
import cn.callalin.calmetec.entity.ViolationStats;
import cn.callalin.sdk.weizhang.utils.HostUtils;

import java.net.URLEncoder;
import java.util.List;

/**
 * 违章地点统计：GET {queryHost}/api/open/weizhang/place-stats.htm?cityCode&token[&carNo&carCityCode]
 * -> ViolationStats {vehicleCount, count, points, fine, rules:[{rule, count, percent}]}
 */
public final class StatsApi extends BaseApi {

    private static final String TAG = "StatsApi";

    private StatsApi() {
    }

    @Override
    protected String getApiHost() {
        return HostUtils.getQueryHost();
    }

    @Override
    protected String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    /**
     * 在工作线程调用；失败时返回 null
     */
    public static ViolationStats fetchViolationStats(String cityCode, String token, List<VehicleCityEntity> cities) {
        try {
            StringBuilder path = new StringBuilder("/api/open/weizhang/place-stats.htm?cityCode=")
                    .append(encode(cityCode)).append("&token=").append(encode(token));
            if (cities != null && !cities.isEmpty()) {
                path.append("&carNo=").append(encode(cities.get(0).getCarno()))
                        .append("&carCityCode=").append(encode(cities.get(0).getCityCode()));
            }
            return new StatsApi().httpGetData(path.toString(), ViolationStats.class);
        } catch (Exception e) {
            Log.w(TAG, "fetchViolationStats failed: " + e);
            return null;
        }
    }

    private static String encode(String value) throws java.io.UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
