/*
 * Converts between city codes and names. It asks CityNameCodeMapping first and, when that returns
 * its input unchanged, falls back to AreaRepository. Each repository hit is remembered in one
 * static code-to-name map that both directions share; it is a ConcurrentHashMap, so several
 * threads can read and fill it at once.
 */
package weizhang.nav;

import cn.callalin.android.core.data.CityNameCodeMapping;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.selectcity.Area;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import area.AreaRepository;

/**
 * 城市编码与名称互转，内置映射未命中时查询区域数据并缓存
 */
public class CityAreaMapper {

    private static final Map<String, String> areaNameCache = new ConcurrentHashMap<>();

    /**
     * Empty input yields ''. A code unknown to both sources comes back unchanged, and such misses
     * are not cached, so every later call queries the repository again.
     */
    public static String toCityName(String cityIdentify) {
        if (StringUtils.isEmpty(cityIdentify)) {
            return "";
        }
        String temp = CityNameCodeMapping.getCityName(cityIdentify);
        if (cityIdentify.equals(temp)) {
            if (areaNameCache.containsKey(cityIdentify)) {
                temp = areaNameCache.get(cityIdentify);
            } else {
                Area area = AreaRepository.findByCode(cityIdentify);
                if (area != null) {
                    temp = area.getAreaName();
                    areaNameCache.put(cityIdentify, temp);
                }
            }
        }
        return temp;
    }

    /**
     * Reverse lookups scan the cache's values linearly and return the first code whose name
     * matches. A repository hit is stored as code to name, so toCityName finds it as well.
     */
    public static String toCityCode(String cityName) {
        if (StringUtils.isEmpty(cityName)) {
            return "";
        }
        String temp = CityNameCodeMapping.getCityCode(cityName);
        if (cityName.equals(temp)) {
            if (areaNameCache.containsValue(cityName)) {
                for (Map.Entry<String, String> entry : areaNameCache.entrySet()) {
                    if (cityName.equals(entry.getValue())) {
                        return entry.getKey();
                    }
                }
            }
            Area area = AreaRepository.findByName(cityName);
            if (area != null) {
                temp = area.getAreaCode();
                areaNameCache.put(temp, cityName);
            }
        }
        return temp;
    }
}
