package cn.callalin.android.common.chexianjisuan;

import android.content.DialogInterface;

/** Cancel of the picker. */
class PickerCancelListener implements DialogInterface.OnClickListener {
    private final CheXianJiSuanStep1 activity;

    PickerCancelListener(CheXianJiSuanStep1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
