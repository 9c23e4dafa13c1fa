package cn.callalin.android.common.utils;

import java.util.List;

/** The traffic bureaus (交管局) of a city, from data/jiaoguanju_place.txt ("city|name|address|phone|hours"). */
public class JiaoGuanJuUtils {

    public static List<CityUtils.Place> getByCity(String cityName) {
        return CityUtils.readPlaces("data/jiaoguanju_place.txt", cityName);
    }
}
