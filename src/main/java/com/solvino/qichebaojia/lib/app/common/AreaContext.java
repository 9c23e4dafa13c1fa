package com.solvino.qichebaojia.lib.app.common;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvino.qichebaojia.lib.utils.PreferenceHelper;

import java.util.Observable;

import cn.callalin.android.core.utils.CityPickerActivity;

/**
 * The city the car-price library quotes for (code and name, kept in the default prefs under
 * mcbdAreaCode / mcbdAreaName; Beijing by default). Observers hear every change of city.
 */
public class AreaContext extends Observable {
    private static final String DEFAULT_CODE = "110000";
    private static final String DEFAULT_NAME = "北京";
    private static final AreaContext INSTANCE = new AreaContext();

    public static AreaContext getInstance() {
        return INSTANCE;
    }

    private AreaContext() {
    }

    public String getAreaCode() {
        return PreferenceHelper.getString(PreferenceHelper.KEY_MCBD_AREA_CODE, DEFAULT_CODE);
    }

    public String getCityCode() {
        return getAreaCode();
    }

    public String getCurrentCityCode() {
        return getAreaCode();
    }

    /**
     * The city id the API takes is the city code.
     */
    public String getCityId() {
        return getAreaCode();
    }

    public String getCityName() {
        return PreferenceHelper.getString(PreferenceHelper.KEY_MCBD_AREA_NAME, DEFAULT_NAME);
    }

    public void setArea(String code, String name) {
        if (code == null || code.equals(getAreaCode())) {
            return;
        }
        PreferenceHelper.putString(PreferenceHelper.KEY_MCBD_AREA_CODE, code);
        PreferenceHelper.putString(PreferenceHelper.KEY_MCBD_AREA_NAME, name);
        setChanged();
        notifyObservers(code);
    }

    /**
     * Opens the city list; the city comes back to the fragment's onActivityResult in the extras
     * RESULT_CITY_CODE and RESULT_CITY_NAME.
     */
    public static void selectCity(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), CityPickerActivity.class), requestCode);
    }
}
