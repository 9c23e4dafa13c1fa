package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** A picker of the reminder editor closed: another may open. */
final class DayCountDialogDismissListener implements DialogInterface.OnDismissListener {

    private final Remind remind;

    DayCountDialogDismissListener(Remind remind) {
        this.remind = remind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Remind.clearDialogShowing(remind);
    }
}
