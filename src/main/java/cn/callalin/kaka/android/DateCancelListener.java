package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** "取消" of the registration date picker. */
final class DateCancelListener implements DialogInterface.OnClickListener {

    private final AllCarInformation info;

    DateCancelListener(AllCarInformation info) {
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
