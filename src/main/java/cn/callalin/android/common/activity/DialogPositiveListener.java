package cn.callalin.android.common.activity;

import android.content.DialogInterface;

/** OK of the page's /dialog: runs its action script, then the callback. */
class DialogPositiveListener implements DialogInterface.OnClickListener {
    private final HTML5WebView activity;
    private final String action;
    private final String callback;

    DialogPositiveListener(HTML5WebView activity, String action, String callback) {
        this.activity = activity;
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (action != null && action.length() > 0) {
            activity.loadJavascript(action.startsWith("javascript:") ? action : "javascript:" + action);
        }
        activity.loadJavascript(callback);
    }
}
