package cn.callalin.calmetec.utils;

import cn.callalin.android.core.location.LocationInfo;
import cn.callalin.android.core.location.LocationUtils;

/**
 * 用户当前所在城市
 */
public final class CityUtils {

    private CityUtils() {
    }

    /**
     * 最近一次定位所在城市的编码；没有定位结果时返回 null
     */
    public static String getCityCode() {
        LocationInfo location = LocationUtils.getLocation();
        return location == null ? null : location.getCityCode();
    }
}
