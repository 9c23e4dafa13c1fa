package cn.callalin.kaka.android;

import android.view.View;

/** Back of a violation. */
final class DetailBackClickListener implements View.OnClickListener {

    private final QueryResultDetail activity;

    DetailBackClickListener(QueryResultDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
