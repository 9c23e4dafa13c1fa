package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** "取消" of the insurance month picker. */
final class MonthCancelListener implements DialogInterface.OnClickListener {

    private final AllCarInformation info;

    MonthCancelListener(AllCarInformation info) {
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
