package cn.callalin.kaka.android.ui;

import android.view.View;

/** Stop loading the designated-driver page. */
final class StopClickListener implements View.OnClickListener {

    private final DaiJiaPanel panel;

    StopClickListener(DaiJiaPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.webView.stopLoading();
        panel.progress.setVisibility(View.GONE);
        panel.refreshBottomBtn();
    }
}
