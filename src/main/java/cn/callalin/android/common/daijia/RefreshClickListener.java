package cn.callalin.android.common.daijia;

import android.view.View;

/** Toolbar refresh: reloads the page, or locates again when the service page was never reached. */
class RefreshClickListener implements View.OnClickListener {
    private final DaiJiaMain main;

    RefreshClickListener(DaiJiaMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        if (main.firstLoad) {
            main.locate();
        } else {
            main.webView.reload();
        }
    }
}
