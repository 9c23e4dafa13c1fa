package cn.callalin.drunkremind.android.ui;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * The city the user chose for used-car lists.
 */
public class CityManager {
    private static final CityManager INSTANCE = new CityManager();

    public static CityManager getInstance() {
        return INSTANCE;
    }

    public String getUserCityCode() {
        return CityProvider.getInstance().getCityCode(CallalinConfig.getContext());
    }
}
