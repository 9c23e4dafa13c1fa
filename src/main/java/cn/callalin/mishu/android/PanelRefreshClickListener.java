package cn.callalin.mishu.android;

import android.view.View;

/** "查询违章" of the form: save, then query. */
final class PanelRefreshClickListener implements View.OnClickListener {

    private final EditCar activity;

    PanelRefreshClickListener(EditCar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validateAndSave()) {
            activity.refreshRegulations();
        }
    }
}
