package cn.callalin.android.common.daijia;

import android.view.View;

/** Toolbar forward. */
class ForwardClickListener implements View.OnClickListener {
    private final DaiJiaMain main;

    ForwardClickListener(DaiJiaMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        if (main.webView.canGoForward()) {
            main.webView.goForward();
        }
        DaiJiaMain.updateButtons(main, true);
    }
}
