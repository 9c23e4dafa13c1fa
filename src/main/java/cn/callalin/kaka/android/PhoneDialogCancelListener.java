package cn.callalin.kaka.android;

import android.app.Dialog;
import android.view.View;

/** Cancel of the call dialog: closes it and answers the page's callback. */
final class PhoneDialogCancelListener implements View.OnClickListener {

    private final Login login;
    private final Dialog dialog;
    private final String callback;

    PhoneDialogCancelListener(Login login, Dialog dialog, String callback) {
        this.login = login;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        login.loadUrlIfNotEmpty(callback);
    }
}
