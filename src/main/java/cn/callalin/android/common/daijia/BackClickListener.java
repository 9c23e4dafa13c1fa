package cn.callalin.android.common.daijia;

import android.view.View;

/** Toolbar back. */
class BackClickListener implements View.OnClickListener {
    private final DaiJiaMain main;

    BackClickListener(DaiJiaMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        if (main.webView.canGoBack()) {
            main.webView.goBack();
        }
        DaiJiaMain.updateButtons(main, true);
    }
}
