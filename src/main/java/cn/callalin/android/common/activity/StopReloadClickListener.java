package cn.callalin.android.common.activity;

import android.view.View;

/** Toolbar stop/reload of the in-app browser. */
class StopReloadClickListener implements View.OnClickListener {
    private final MyWebView activity;

    StopReloadClickListener(MyWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleStopReload();
    }
}
