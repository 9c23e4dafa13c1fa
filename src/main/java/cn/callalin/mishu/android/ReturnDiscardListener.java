package cn.callalin.mishu.android;

import android.content.DialogInterface;

/** "取消" on leaving: leave without saving. */
final class ReturnDiscardListener implements DialogInterface.OnClickListener {

    private final EditCar activity;

    ReturnDiscardListener(EditCar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
