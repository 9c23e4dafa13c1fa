package cn.callalin.kaka.android;

import android.widget.Toast;

/** A message of the violation query, as a toast. */
final class ShowMessageTask implements Runnable {

    private final WeizhangList list;
    private final String message;

    ShowMessageTask(WeizhangList list, String message) {
        this.list = list;
        this.message = message;
    }

    @Override
    public void run() {
        if (!list.isFinishing()) {
            Toast.makeText(list, message, Toast.LENGTH_SHORT).show();
        }
    }
}
