package cn.callalin.mishu.android;

import android.view.View;

/** Back of the recent restrictions. */
final class RecentBackListener implements View.OnClickListener {

    private final RecentRestriction activity;

    RecentBackListener(RecentRestriction activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
