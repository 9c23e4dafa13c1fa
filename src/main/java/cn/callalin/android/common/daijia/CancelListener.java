package cn.callalin.android.common.daijia;

import android.content.DialogInterface;

/** Cancelling the progress dialog stops the page; before the first load it leaves. */
class CancelListener implements DialogInterface.OnCancelListener {
    private final DaiJiaMain main;

    CancelListener(DaiJiaMain main) {
        this.main = main;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        main.webView.stopLoading();
        if (main.firstLoad && !main.pending) {
            main.finish();
        }
    }
}
