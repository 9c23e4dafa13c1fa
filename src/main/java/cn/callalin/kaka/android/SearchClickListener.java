package cn.callalin.kaka.android;

import android.view.View;

/** "查询": the restricted numbers of the typed date. */
final class SearchClickListener implements View.OnClickListener {

    private final QueryRestriction activity;

    SearchClickListener(QueryRestriction activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QueryRestriction.doQuery(activity);
    }
}
