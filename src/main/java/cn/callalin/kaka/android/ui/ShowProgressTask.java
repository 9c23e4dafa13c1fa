package cn.callalin.kaka.android.ui;

import android.view.View;

/** Shows the progress bar while the position is found. */
final class ShowProgressTask implements Runnable {

    private final DaiJiaPanel panel;

    ShowProgressTask(DaiJiaPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.progress.setVisibility(View.VISIBLE);
    }
}
