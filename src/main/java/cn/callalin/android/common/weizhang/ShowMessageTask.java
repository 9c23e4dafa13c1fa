package cn.callalin.android.common.weizhang;

import android.widget.Toast;

/** A notice on the main thread. */
class ShowMessageTask implements Runnable {
    private final WeizhangList owner;
    private final String message;

    ShowMessageTask(WeizhangList owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        if (!owner.isFinishing() && message != null) {
            Toast.makeText(owner, message, Toast.LENGTH_SHORT).show();
        }
    }
}
