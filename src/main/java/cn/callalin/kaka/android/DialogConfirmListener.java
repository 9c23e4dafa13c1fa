package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** OK of an ad page's dialog: loads the page's "action" URL, then answers its callback. */
final class DialogConfirmListener implements DialogInterface.OnClickListener {

    private final Login login;
    private final String action;
    private final String callback;

    DialogConfirmListener(Login login, String action, String callback) {
        this.login = login;
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        login.loadUrlIfNotEmpty(action);
        login.loadUrlIfNotEmpty(callback);
    }
}
