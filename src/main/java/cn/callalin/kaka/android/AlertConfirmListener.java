package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** OK of an ad page's alert: answers the page's callback. */
final class AlertConfirmListener implements DialogInterface.OnClickListener {

    private final Login login;
    private final String callback;

    AlertConfirmListener(Login login, String callback) {
        this.login = login;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        login.loadUrlIfNotEmpty(callback);
    }
}
