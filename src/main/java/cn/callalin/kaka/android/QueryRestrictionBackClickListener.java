package cn.callalin.kaka.android;

import android.view.View;

/** Back of the restriction query. */
final class QueryRestrictionBackClickListener implements View.OnClickListener {

    private final QueryRestriction activity;

    QueryRestrictionBackClickListener(QueryRestriction activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
