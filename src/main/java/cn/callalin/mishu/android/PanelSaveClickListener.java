package cn.callalin.mishu.android;

import android.view.View;

/** "保存" of the form. */
final class PanelSaveClickListener implements View.OnClickListener {

    private final EditCar activity;

    PanelSaveClickListener(EditCar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSaveClicked();
    }
}
