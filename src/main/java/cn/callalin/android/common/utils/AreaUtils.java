package cn.callalin.android.common.utils;

import cn.callalin.android.common.data.CitySet;

import java.util.List;

/** Provinces and their cities (data/city_sets.txt), for the city picker. */
public class AreaUtils {

    private static List<CitySet> areas;

    public static synchronized List<CitySet> getAreaList() {
        if (areas == null || areas.isEmpty()) {
            areas = cn.callalin.android.common.util.FileUtils.loadCitySets();
        }
        return areas;
    }
}
