package cn.callalin.mishu.android;

import android.content.Intent;
import android.view.View;

/** "近期限行": the restrictions of the next 30 days. */
final class RestrictionTwoListener implements View.OnClickListener {

    private final Restriction activity;

    RestrictionTwoListener(Restriction activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RecentRestriction.class));
    }
}
