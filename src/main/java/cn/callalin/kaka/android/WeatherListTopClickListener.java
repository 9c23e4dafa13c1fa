package cn.callalin.kaka.android;

import android.os.Handler;

import cn.callalin.kaka.android.util.RestrictionHelper;

import android.view.View;

/** The forecast top button: share a capture of the screen. */
final class WeatherListTopClickListener implements View.OnClickListener {

    private final WeatherList activity;

    WeatherListTopClickListener(WeatherList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RestrictionHelper.shareScreenCapture(new Handler(), activity);
    }
}
