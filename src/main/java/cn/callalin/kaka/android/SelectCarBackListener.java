package cn.callalin.kaka.android;

import android.view.View;

/** Back of the car picker. */
final class SelectCarBackListener implements View.OnClickListener {

    private final SelectCar selectCar;

    SelectCarBackListener(SelectCar selectCar) {
        this.selectCar = selectCar;
    }

    @Override
    public void onClick(View v) {
        selectCar.finish();
    }
}
