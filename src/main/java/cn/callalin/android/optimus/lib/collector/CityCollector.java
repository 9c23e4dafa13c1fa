package cn.callalin.android.optimus.lib.collector;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import cn.callalin.android.core.utils.CityPickerActivity;

/**
 * The city field: picked on the city list (extras RESULT_CITY_CODE / RESULT_CITY_NAME).
 */
public class CityCollector extends Collector {
    private String cityCode;
    private String cityName;
    private boolean showNationwide = true;
    private boolean showProvince = true;

    public CityCollector(Activity activity, int popupLayout, String label, FragmentManager fragmentManager) {
        super(activity, popupLayout, label, fragmentManager);
    }

    public CityCollector setShowNationwide(boolean showNationwide) {
        this.showNationwide = showNationwide;
        return this;
    }

    public CityCollector setShowProvince(boolean showProvince) {
        this.showProvince = showProvince;
        return this;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public boolean hasValue() {
        return cityCode != null && cityCode.length() > 0;
    }

    @Override
    public String getDisplayValue() {
        return cityName;
    }

    @Override
    public void collect() {
        Intent intent = new Intent(activity, CityPickerActivity.class);
        intent.putExtra("showNationwide", showNationwide);
        intent.putExtra("showProvince", showProvince);
        startForResult(intent);
    }

    @Override
    protected void onResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("RESULT_CITY_CODE") != null) {
            cityCode = data.getStringExtra("RESULT_CITY_CODE");
            cityName = data.getStringExtra("RESULT_CITY_NAME");
            notifyValueChanged();
        }
    }
}
