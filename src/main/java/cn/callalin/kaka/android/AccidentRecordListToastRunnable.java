package cn.callalin.kaka.android;

import android.widget.Toast;

/** A message of the record list, as a toast on the UI thread. */
final class AccidentRecordListToastRunnable implements Runnable {

    private final AccidentRecordList list;
    private final String message;

    AccidentRecordListToastRunnable(AccidentRecordList list, String message) {
        this.list = list;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(list, message, Toast.LENGTH_SHORT).show();
    }
}
