package cn.callalin.android.common.activity;

import android.view.View;

/** Toolbar back of the in-app browser. */
class BackClickListener implements View.OnClickListener {
    private final MyWebView activity;

    BackClickListener(MyWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
