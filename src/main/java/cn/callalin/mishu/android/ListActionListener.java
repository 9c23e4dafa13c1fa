package cn.callalin.mishu.android;

import android.view.View;

/** The bottom button of the record view: refresh the violations. */
final class ListActionListener implements View.OnClickListener {

    private final EditCar activity;

    ListActionListener(EditCar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshRegulations();
    }
}
