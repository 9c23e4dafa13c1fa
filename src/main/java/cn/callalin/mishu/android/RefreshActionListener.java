package cn.callalin.mishu.android;

import android.view.View;

/** The bottom button: refresh the violations or save, by tab. */
final class RefreshActionListener implements View.OnClickListener {

    private final EditCar activity;

    RefreshActionListener(EditCar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.refreshRadio.isChecked()) {
            activity.refreshRegulations();
        } else {
            activity.onSaveClicked();
        }
    }
}
