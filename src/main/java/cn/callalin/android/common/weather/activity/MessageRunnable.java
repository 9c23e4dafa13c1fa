package cn.callalin.android.common.weather.activity;

import android.widget.Toast;

/** Shows a notice on the main thread. */
class MessageRunnable implements Runnable {
    private final WeatherList activity;
    private final String message;

    MessageRunnable(WeatherList activity, String message) {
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
