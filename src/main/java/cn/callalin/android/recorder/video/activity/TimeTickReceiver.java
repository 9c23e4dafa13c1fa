package cn.callalin.android.recorder.video.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import java.util.Date;

/** Keeps the date line current (each minute). */
public class TimeTickReceiver extends BroadcastReceiver {
    private final VideoRecorderActivity activity;

    /** For the manifest declaration; such an instance has no screen and does nothing. */
    public TimeTickReceiver() {
        this.activity = null;
    }

    TimeTickReceiver(VideoRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity != null && activity.dateTimeView != null) {
            activity.dateTimeView.setText(DateFormat.format(activity.dateTimeFormat, new Date()));
        }
    }
}
