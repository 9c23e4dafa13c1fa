package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** "确定" of the unsupported-city message. */
final class LoadFailedOkListener implements DialogInterface.OnClickListener {

    private final AllCarInformation info;

    LoadFailedOkListener(AllCarInformation info) {
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
