package cn.callalin.android.common.weather.activity;

import android.view.View;

/** Back button of the weather list. */
class BackClickListener implements View.OnClickListener {
    private final WeatherList activity;

    BackClickListener(WeatherList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
