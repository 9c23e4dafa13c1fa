package cn.callalin.android.common.activity;

import android.content.DialogInterface;

/** OK of the page's /alert: runs the page's callback. */
class AlertPositiveListener implements DialogInterface.OnClickListener {
    private final HTML5WebView activity;
    private final String callback;

    AlertPositiveListener(HTML5WebView activity, String callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.loadJavascript(callback);
    }
}
