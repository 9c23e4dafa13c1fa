package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** A picker of the reminder editor closed: another may open. */
final class OptionDialogDismissListener implements DialogInterface.OnDismissListener {

    private final Remind remind;

    OptionDialogDismissListener(Remind remind) {
        this.remind = remind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Remind.clearDialogShowing(remind);
    }
}
