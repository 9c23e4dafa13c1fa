package cn.callalin.android.common.activity;

import android.app.Dialog;
import android.view.View;

/** Closes the phone list. */
class CallPhoneCancelListener implements View.OnClickListener {
    private final HTML5WebView activity;
    private final Dialog dialog;

    CallPhoneCancelListener(HTML5WebView activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
