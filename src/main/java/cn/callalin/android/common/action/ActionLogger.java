package cn.callalin.android.common.action;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import cn.callalin.android.common.config.CallalinConfig;

/** Records user actions (counted per event in the "action_log" preferences) and carries them out. */
public final class ActionLogger {
    private static final ActionLogger INSTANCE = new ActionLogger();

    private ActionLogger() {
    }

    public static ActionLogger getInstance() {
        return INSTANCE;
    }

    /** Opens the dialer with the number and counts the call under its event. */
    public void callPhone(String number, String event) {
        log("call_" + event);
        if (number == null || number.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CallalinConfig.getContext().startActivity(intent);
    }

    public synchronized void log(String event) {
        SharedPreferences sp = CallalinConfig.getContext().getSharedPreferences("action_log", Context.MODE_PRIVATE);
        sp.edit().putInt(event, sp.getInt(event, 0) + 1).apply();
    }
}
