package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** "取消" of the save question: leave without saving. */
final class SaveCancelListener implements DialogInterface.OnClickListener {

    private final AllCarInformation info;

    SaveCancelListener(AllCarInformation info) {
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        info.finish();
    }
}
