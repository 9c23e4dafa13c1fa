package cn.callalin.mishu.android;

import android.view.View;

/** Back of the restriction menu. */
final class RestrictionBackListener implements View.OnClickListener {

    private final Restriction activity;

    RestrictionBackListener(Restriction activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
