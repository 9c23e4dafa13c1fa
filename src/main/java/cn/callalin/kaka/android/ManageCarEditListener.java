package cn.callalin.kaka.android;

import android.view.View;

/** "编辑"/"完成" of the car manager. */
final class ManageCarEditListener implements View.OnClickListener {

    private final ManageCar manageCar;

    ManageCarEditListener(ManageCar manageCar) {
        this.manageCar = manageCar;
    }

    @Override
    public void onClick(View v) {
        ManageCar.toggleEditMode(manageCar);
    }
}
