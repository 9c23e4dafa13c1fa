package cn.callalin.android.common.activity;

import android.app.Dialog;
import android.view.View;

/** Dials the chosen number and tells the page which one (its event callback). */
class CallPhoneItemClickListener implements View.OnClickListener {
    private final HTML5WebView activity;
    private final CallPhoneItem item;
    private final String event;
    private final Dialog dialog;

    CallPhoneItemClickListener(HTML5WebView activity, CallPhoneItem item, String event, Dialog dialog) {
        this.activity = activity;
        this.item = item;
        this.event = event;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (event != null && event.length() > 0) {
            activity.loadJavascript("javascript:" + event.replace("$context", "'" + item.phone + "'"));
        }
        CallalinUrls.openExternal(activity, "tel:" + item.phone);
    }
}
