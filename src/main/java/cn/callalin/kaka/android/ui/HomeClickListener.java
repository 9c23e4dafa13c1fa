package cn.callalin.kaka.android.ui;

import android.view.View;

/** Home of the designated-driver page: locate again and load the first page. */
final class HomeClickListener implements View.OnClickListener {

    private final DaiJiaPanel panel;

    HomeClickListener(DaiJiaPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.hasError = false;
        panel.initData();
    }
}
