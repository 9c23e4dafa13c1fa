package cn.callalin.mishu.android;

import android.view.View;

/** "查询": the restricted numbers of the date. */
final class QuerySubmitListener implements View.OnClickListener {

    private final QueryRestriction activity;

    QuerySubmitListener(QueryRestriction activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QueryRestriction.query(activity);
    }
}
