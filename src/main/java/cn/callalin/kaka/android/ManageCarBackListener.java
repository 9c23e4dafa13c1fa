package cn.callalin.kaka.android;

import android.view.View;

/** Back of the car manager. */
final class ManageCarBackListener implements View.OnClickListener {

    private final ManageCar manageCar;

    ManageCarBackListener(ManageCar manageCar) {
        this.manageCar = manageCar;
    }

    @Override
    public void onClick(View v) {
        manageCar.finish();
    }
}
