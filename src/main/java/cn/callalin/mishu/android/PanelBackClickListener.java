package cn.callalin.mishu.android;

import android.view.View;

/** Back of a content page. */
final class PanelBackClickListener implements View.OnClickListener {

    private final ShowContent activity;

    PanelBackClickListener(ShowContent activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
