package cn.callalin.mishu.android;

import android.view.View;

/** The bottom button of the car form: save. */
final class EditActionListener implements View.OnClickListener {

    private final EditCar activity;

    EditActionListener(EditCar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSaveClicked();
    }
}
