package cn.callalin.kaka.android;

import android.view.View;

/** Back of the car-number prefix picker. */
final class CarPrefixBackListener implements View.OnClickListener {

    private final SelectCarNumerPrefix picker;

    CarPrefixBackListener(SelectCarNumerPrefix picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.finish();
    }
}
