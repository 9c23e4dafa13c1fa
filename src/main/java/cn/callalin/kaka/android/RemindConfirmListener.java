package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** "确定" of the save question: save (the editor stays open when something is missing). */
final class RemindConfirmListener implements DialogInterface.OnClickListener {

    private final Remind remind;

    RemindConfirmListener(Remind remind) {
        this.remind = remind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (remind.dataWatcher != null) {
            remind.dataWatcher.save();
        }
    }
}
