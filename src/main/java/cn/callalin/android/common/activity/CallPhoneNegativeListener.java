package cn.callalin.android.common.activity;

import android.content.DialogInterface;

/** Cancel of the page's /dialog: runs its cancel script, then the callback. */
class CallPhoneNegativeListener implements DialogInterface.OnClickListener {
    private final HTML5WebView activity;
    private final String cancel;
    private final String callback;

    CallPhoneNegativeListener(HTML5WebView activity, String cancel, String callback) {
        this.activity = activity;
        this.cancel = cancel;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (cancel != null && cancel.length() > 0) {
            activity.loadJavascript(cancel.startsWith("javascript:") ? cancel : "javascript:" + cancel);
        }
        activity.loadJavascript(callback);
    }
}
