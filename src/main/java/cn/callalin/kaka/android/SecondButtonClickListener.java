package cn.callalin.kaka.android;

import android.content.Intent;
import android.view.View;

/** "近期限行": the restrictions of the next 30 days. */
final class SecondButtonClickListener implements View.OnClickListener {

    private final Restriction activity;

    SecondButtonClickListener(Restriction activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RecentRestriction.class));
    }
}
