package cn.callalin.kaka.android;

import android.view.View;

/** Back of the designated-driver screen. */
final class DaiJiaBackClickListener implements View.OnClickListener {

    private final DaiJiaActivity activity;

    DaiJiaBackClickListener(DaiJiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
