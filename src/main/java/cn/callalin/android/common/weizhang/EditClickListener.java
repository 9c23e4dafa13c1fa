package cn.callalin.android.common.weizhang;

import android.content.Intent;
import android.view.View;

/** Opens the car editor (request code 11111). */
class EditClickListener implements View.OnClickListener {
    private final WeizhangList owner;

    EditClickListener(WeizhangList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner, EditCar.class);
        intent.putExtra("__car_number__", owner.car.getFullCarNumber());
        intent.putExtra("__from_wz_list__", true);
        owner.startActivityForResult(intent, WeizhangList.requestCode);
    }
}
