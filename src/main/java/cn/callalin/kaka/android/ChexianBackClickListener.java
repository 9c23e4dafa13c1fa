package cn.callalin.kaka.android;

import android.view.View;

/** Back of the insurance quote. */
final class ChexianBackClickListener implements View.OnClickListener {

    private final Chexian activity;

    ChexianBackClickListener(Chexian activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
