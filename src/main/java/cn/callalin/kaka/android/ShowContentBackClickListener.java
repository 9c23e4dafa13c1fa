package cn.callalin.kaka.android;

import android.view.View;

/** Back of a content page. */
final class ShowContentBackClickListener implements View.OnClickListener {

    private final ShowContent activity;

    ShowContentBackClickListener(ShowContent activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
