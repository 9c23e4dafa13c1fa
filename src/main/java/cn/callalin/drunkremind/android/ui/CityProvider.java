package cn.callalin.drunkremind.android.ui;

import android.content.Context;

import com.solvino.qichebaojia.lib.app.common.AreaContext;

/**
 * The user's city for the used-car pages: the city the car-price library quotes for.
 */
public class CityProvider {
    private static final CityProvider INSTANCE = new CityProvider();

    public static CityProvider getInstance() {
        return INSTANCE;
    }

    public String getCityCode(Context context) {
        return AreaContext.getInstance().getCityCode();
    }

    public String getCityName(Context context) {
        return AreaContext.getInstance().getCityName();
    }
}
