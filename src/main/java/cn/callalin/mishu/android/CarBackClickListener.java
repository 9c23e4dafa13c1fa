package cn.callalin.mishu.android;

import android.view.View;

/** Back of the car picker. */
final class CarBackClickListener implements View.OnClickListener {

    private final SelectCar activity;

    CarBackClickListener(SelectCar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
