package cn.callalin.android.common.daijia;

import android.webkit.WebBackForwardList;
import android.view.View;

/** Toolbar home: back to the first page of the history. */
class HomeClickListener implements View.OnClickListener {
    private final DaiJiaMain main;

    HomeClickListener(DaiJiaMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        WebBackForwardList history = main.webView.copyBackForwardList();
        int steps = history.getCurrentIndex();
        if (steps > 0) {
            main.webView.goBackOrForward(-steps);
        } else {
            main.webView.reload();
        }
    }
}
