package cn.callalin.kaka.android;

import android.view.View;

/** Back of the forecast: the home screen redraws its weather. */
final class WeatherListBackClickListener implements View.OnClickListener {

    private final WeatherList activity;

    WeatherListBackClickListener(WeatherList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(WeatherList.RESULT_OK);
        activity.finish();
    }
}
