package cn.callalin.kaka.android;

import android.view.View;

/** Back of the rescue/booking list. */
final class ViewExpandDataBackClickListener implements View.OnClickListener {

    private final ViewExpandData activity;

    ViewExpandDataBackClickListener(ViewExpandData activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
