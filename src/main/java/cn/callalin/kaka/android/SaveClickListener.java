package cn.callalin.kaka.android;

import android.view.View;

/** "保存" of the reminder editor. */
final class SaveClickListener implements View.OnClickListener {

    private final Remind remind;

    SaveClickListener(Remind remind) {
        this.remind = remind;
    }

    @Override
    public void onClick(View v) {
        if (remind.dataWatcher != null) {
            remind.dataWatcher.save();
        } else {
            remind.finish();
        }
    }
}
