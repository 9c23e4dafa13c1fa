package cn.callalin.android.common.weather.activity;

import android.view.View;

/** Refresh button of the weather list. */
class RefreshClickListener implements View.OnClickListener {
    private final WeatherList activity;

    RefreshClickListener(WeatherList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refresh();
    }
}
