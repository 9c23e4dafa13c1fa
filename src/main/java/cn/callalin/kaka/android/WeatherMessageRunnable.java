package cn.callalin.kaka.android;

import android.widget.Toast;

/** A message of the forecast refresh, as a toast. */
final class WeatherMessageRunnable implements Runnable {

    private final WeatherList activity;
    private final String message;

    WeatherMessageRunnable(WeatherList activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
