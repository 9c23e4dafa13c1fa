package cn.callalin.mishu.android;

import android.content.DialogInterface;

/** "确定" on leaving: save, then leave. */
final class ReturnSaveConfirmListener implements DialogInterface.OnClickListener {

    private final EditCar activity;

    ReturnSaveConfirmListener(EditCar activity) {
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
