package cn.callalin.android.common.chexianzhinan;

import android.app.Dialog;
import android.view.View;

/** Closes the answer dialog of the recommendation page. */
class DetailDialogListener implements View.OnClickListener {
    private final ZhiNanTuiJian activity;
    private final Dialog dialog;

    DetailDialogListener(ZhiNanTuiJian activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
