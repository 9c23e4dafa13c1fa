package cn.callalin.android.common.weizhang;

import android.content.Intent;
import android.view.View;

/** Opens the plate editor (request code 102). */
class CarNumberClickListener implements View.OnClickListener {
    private final EditCar owner;

    CarNumberClickListener(EditCar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner, EditCarNumber.class);
        intent.putExtra("__car__number__", owner.car.getCarNumber());
        intent.putExtra("__car_number_prefix__", EditCar.getCarNumberPrefix(owner));
        owner.startActivityForResult(intent, 102);
    }
}
