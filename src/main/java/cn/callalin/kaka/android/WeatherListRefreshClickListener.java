package cn.callalin.kaka.android;

import android.view.View;

/** "刷新": fetch the forecast again. */
final class WeatherListRefreshClickListener implements View.OnClickListener {

    private final WeatherList activity;

    WeatherListRefreshClickListener(WeatherList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshWeather();
    }
}
