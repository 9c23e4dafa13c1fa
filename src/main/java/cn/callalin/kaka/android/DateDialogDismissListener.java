package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** A picker of the reminder editor closed: another may open. */
final class DateDialogDismissListener implements DialogInterface.OnDismissListener {

    private final Remind remind;

    DateDialogDismissListener(Remind remind) {
        this.remind = remind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Remind.clearDialogShowing(remind);
    }
}
