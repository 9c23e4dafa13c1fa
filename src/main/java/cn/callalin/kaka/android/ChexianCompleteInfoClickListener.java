package cn.callalin.kaka.android;

import android.content.DialogInterface;
import android.content.Intent;

/** "确定" of the missing-car-info notice: complete the car's information. */
final class ChexianCompleteInfoClickListener implements DialogInterface.OnClickListener {

    private final Chexian chexian;

    ChexianCompleteInfoClickListener(Chexian chexian) {
        this.chexian = chexian;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(chexian, AllCarInformation.class);
        intent.putExtra("_carNumber_", chexian.car.getFullCarNumber());
        intent.putExtra("SearchCarTYPE", chexian.car.getSearchCarType());
        chexian.startActivity(intent);
    }
}
