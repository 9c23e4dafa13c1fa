package cn.callalin.android.common.activity;

import android.view.View;

/** Toolbar forward of the in-app browser. */
class ForwardClickListener implements View.OnClickListener {
    private final MyWebView activity;

    ForwardClickListener(MyWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goForward();
    }
}
