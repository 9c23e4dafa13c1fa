package cn.callalin.kaka.android;

import android.view.View;

/** Back of the restriction query. */
final class BackClickListener2 implements View.OnClickListener {

    private final QueryRestriction activity;

    BackClickListener2(QueryRestriction activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
