package cn.callalin.kaka.android;

import android.content.Intent;

import cn.callalin.android.common.data.CitySet;
import cn.callalin.android.common.utils.AreaUtils;

import java.util.ArrayList;

import android.view.View;

/** "切换城市": pick the forecast city (request 1003). */
final class WeatherListChangeCityClickListener implements View.OnClickListener {

    private final WeatherList activity;

    WeatherListChangeCityClickListener(WeatherList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SelectCity.class);
        intent.putExtra("__title__", "请选择省份");
        intent.putExtra("__selected_level_", 1);
        intent.putParcelableArrayListExtra("__data_list__", new ArrayList<CitySet>(AreaUtils.getAreaList()));
        activity.startActivityForResult(intent, 1003);
    }
}
