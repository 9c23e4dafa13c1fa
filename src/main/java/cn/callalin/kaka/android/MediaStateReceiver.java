package cn.callalin.kaka.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The SD card was mounted or removed. */
final class MediaStateReceiver extends BroadcastReceiver {

    private final AccidentRecord record;

    MediaStateReceiver(AccidentRecord record) {
        this.record = record;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        record.updateSdCardState();
    }
}
