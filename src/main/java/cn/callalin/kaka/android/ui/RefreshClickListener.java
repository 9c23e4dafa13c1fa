package cn.callalin.kaka.android.ui;

import android.view.View;

/** Refresh of the designated-driver page (after an error, locate again). */
final class RefreshClickListener implements View.OnClickListener {

    private final DaiJiaPanel panel;

    RefreshClickListener(DaiJiaPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.hasError) {
            panel.hasError = false;
            panel.initData();
        } else {
            panel.webView.reload();
        }
    }
}
