package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** "取消" of the save question: the changes are dropped and the editor closes. */
final class RemindCancelListener implements DialogInterface.OnClickListener {

    private final Remind remind;

    RemindCancelListener(Remind remind) {
        this.remind = remind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        remind.finish();
    }
}
