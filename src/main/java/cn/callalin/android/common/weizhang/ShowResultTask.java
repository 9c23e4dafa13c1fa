package cn.callalin.android.common.weizhang;

import android.widget.Toast;

import cn.callalin.android.common.weizhang.data.WeizhangQuery;

/** Shows a fresh answer and its summary line. */
class ShowResultTask implements Runnable {
    private final WeizhangList owner;
    private final String message;
    private final WeizhangQuery query;

    ShowResultTask(WeizhangList owner, String message, WeizhangQuery query) {
        this.owner = owner;
        this.message = message;
        this.query = query;
    }

    @Override
    public void run() {
        if (owner.isFinishing()) {
            return;
        }
        owner.renderResult(query, false);
        if (message != null) {
            Toast.makeText(owner, message, Toast.LENGTH_SHORT).show();
        }
    }
}
