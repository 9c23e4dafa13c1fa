package cn.callalin.kaka.android.ui;

import android.view.View;

/** Forward of the designated-driver page. */
final class RightClickListener implements View.OnClickListener {

    private final DaiJiaPanel panel;

    RightClickListener(DaiJiaPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.webView.canGoForward()) {
            panel.webView.goForward();
        }
    }
}
