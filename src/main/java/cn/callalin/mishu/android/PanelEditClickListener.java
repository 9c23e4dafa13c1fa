package cn.callalin.mishu.android;

import android.content.Intent;
import android.view.View;

/** The model row: pick the car model (request 101). */
final class PanelEditClickListener implements View.OnClickListener {

    private final EditCar activity;

    PanelEditClickListener(EditCar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, SelectCar.class), 101);
    }
}
