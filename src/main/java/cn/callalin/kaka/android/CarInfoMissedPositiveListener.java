package cn.callalin.kaka.android;

import android.content.DialogInterface;
import android.content.Intent;

/** "确定" of the incomplete-car message: edit the car. */
final class CarInfoMissedPositiveListener implements DialogInterface.OnClickListener {

    private final WeizhangList list;

    CarInfoMissedPositiveListener(WeizhangList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CarInfoMissedPositiveListener.openEditCar(list);
    }

    /** Edits the list's car (request 1000 refreshes the list). */
    static void openEditCar(WeizhangList list) {
        Intent intent = new Intent(list, EditCar.class);
        intent.putExtra("__car_number__", list.car.getFullCarNumber());
        intent.putExtra("__from_wz_list__", true);
        list.startActivityForResult(intent, WeizhangList.REQUEST_EDIT_CAR);
    }
}
