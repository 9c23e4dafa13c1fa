package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** "知道了" of the fill-in-your-car reminder: the form stays. */
final class UnsavedTipOkListener implements DialogInterface.OnClickListener {

    private final AllCarInformation info;

    UnsavedTipOkListener(AllCarInformation info) {
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
