package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** "确定" of the save question: save the car. */
final class SaveConfirmListener implements DialogInterface.OnClickListener {

    private final AllCarInformation info;

    SaveConfirmListener(AllCarInformation info) {
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        info.saveCar();
    }
}
