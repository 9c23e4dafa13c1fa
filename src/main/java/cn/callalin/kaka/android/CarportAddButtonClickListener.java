package cn.callalin.kaka.android;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.List;

/** The add button of a car page: another car, up to five. */
final class CarportAddButtonClickListener implements View.OnClickListener {

    static final int MAX_CARS = 5;

    private final Carport carport;
    private final List carList;

    CarportAddButtonClickListener(Carport carport, List carList) {
        this.carport = carport;
        this.carList = carList;
    }

    @Override
    public void onClick(View v) {
        if (carport.addCarPopup != null && carport.addCarPopup.isShowing()) {
            carport.addCarPopup.dismiss();
        }
        if (carList != null && carList.size() >= MAX_CARS) {
            Toast.makeText(carport, "最多只能添加" + MAX_CARS + "辆车！", Toast.LENGTH_SHORT).show();
            return;
        }
        carport.startActivityForResult(new Intent(carport, EditCarInfoStepOne.class), 1000);
    }
}
