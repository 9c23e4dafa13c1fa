package cn.callalin.android.common.config;

/** Keeps the city the user works with (set by the host app). */
public interface CityManager {
    String getCurrentCity();

    void setCurrentCity(String city);
}
