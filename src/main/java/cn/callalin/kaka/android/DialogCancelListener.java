package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** Cancel of an ad page's dialog: loads the page's "cancel" URL, then answers its callback. */
final class DialogCancelListener implements DialogInterface.OnClickListener {

    private final Login login;
    private final String cancel;
    private final String callback;

    DialogCancelListener(Login login, String cancel, String callback) {
        this.login = login;
        this.cancel = cancel;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        login.loadUrlIfNotEmpty(cancel);
        login.loadUrlIfNotEmpty(callback);
    }
}
