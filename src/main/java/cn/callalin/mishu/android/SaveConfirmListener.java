package cn.callalin.mishu.android;

import android.content.DialogInterface;

/** "确定" of the back-key question: save, then leave. */
final class SaveConfirmListener implements DialogInterface.OnClickListener {

    private final EditCar activity;

    SaveConfirmListener(EditCar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.validateAndSave()) {
            activity.finish();
        }
    }
}
