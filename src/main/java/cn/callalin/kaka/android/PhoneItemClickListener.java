package cn.callalin.kaka.android;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** A number of the call dialog: reports the page's event, then dials the number. */
final class PhoneItemClickListener implements View.OnClickListener {

    private final Login login;
    private final PhoneEntry phone;
    private final String event;
    private final Dialog dialog;

    PhoneItemClickListener(Login login, PhoneEntry phone, String event, Dialog dialog) {
        this.login = login;
        this.phone = phone;
        this.event = event;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (event != null && event.length() > 0) {
            login.loadUrlIfNotEmpty("javascript:" + event.replace("$context", "'" + phone.phone + "'"));
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.phone.replace("-", "")));
        login.startActivity(intent);
    }
}
