package cn.callalin.kaka.android.ui;

import android.view.View;

/** Back of the designated-driver page. */
final class LeftClickListener implements View.OnClickListener {

    private final DaiJiaPanel panel;

    LeftClickListener(DaiJiaPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.webView.canGoBack()) {
            panel.webView.goBack();
        }
    }
}
