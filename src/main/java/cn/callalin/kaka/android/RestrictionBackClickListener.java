package cn.callalin.kaka.android;

import android.view.View;

/** Back of the recent restrictions. */
final class RestrictionBackClickListener implements View.OnClickListener {

    private final RecentRestriction activity;

    RestrictionBackClickListener(RecentRestriction activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
