package cn.callalin.kaka.android;

import android.view.View;

/** Back of the reminder editor: ask about unsaved changes. */
final class RemindBackListener implements View.OnClickListener {

    private final Remind remind;

    RemindBackListener(Remind remind) {
        this.remind = remind;
    }

    @Override
    public void onClick(View v) {
        remind.confirmSaveOrExit();
    }
}
