package cn.callalin.kaka.android.data;

import android.content.SharedPreferences;

import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.util.LocationInfo;

/**
 * Keeps the kaka app's cities and the user's car brand: the area city (name, code), the weather
 * city, and the located city that ads are targeted at. Changes are written by {@link #save()}.
 */
public class CityManager extends AppSetting {

    private static final String DEFAULT_CITY = "北京";

    private String city;
    private String carBrand;

    CityManager() {
        SharedPreferences sp = prefs();
        cityName = sp.getString("city_name", DEFAULT_CITY);
        cityCode = sp.getString("city_code", "");
        city = sp.getString("weather_city", cityName);
        carBrand = sp.getString("car_brand", null);
    }

    /** The city whose weather is shown. */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public void setCityName(String cityName) {
        if (cityName != null && !cityName.equals(this.cityName)) {
            cityCode = "";
        }
        super.setCityName(cityName);
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    /** The located city if one is known, else the chosen one. */
    public String getAdCityName() {
        LocationInfo located = CallalinConfig.getCachedLocatedData();
        String name = located.getCityName();
        return name == null || name.length() == 0 ? getCityName() : name;
    }

    public String getAdCityCode() {
        LocationInfo located = CallalinConfig.getCachedLocatedData();
        String name = located.getCityName();
        return name == null || name.length() == 0 ? getCityCode() : located.getCityCode();
    }

    public void save() {
        prefs().edit()
                .putString("city_name", cityName)
                .putString("city_code", cityCode)
                .putString("weather_city", city)
                .putString("car_brand", carBrand)
                .commit();
    }
}
