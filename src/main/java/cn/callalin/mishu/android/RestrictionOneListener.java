package cn.callalin.mishu.android;

import android.content.Intent;
import android.view.View;

/** "限行查询": the restriction of a chosen date. */
final class RestrictionOneListener implements View.OnClickListener {

    private final Restriction activity;

    RestrictionOneListener(Restriction activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, QueryRestriction.class));
    }
}
