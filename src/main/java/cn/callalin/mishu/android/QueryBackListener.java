package cn.callalin.mishu.android;

import android.view.View;

/** Back of the restriction query. */
final class QueryBackListener implements View.OnClickListener {

    private final QueryRestriction activity;

    QueryBackListener(QueryRestriction activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
