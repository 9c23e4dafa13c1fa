package cn.callalin.mishu.android;

import android.content.DialogInterface;

/** "取消" of the back-key question: leave without saving. */
final class DiscardChangesListener implements DialogInterface.OnClickListener {

    private final EditCar activity;

    DiscardChangesListener(EditCar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
