package cn.callalin.kaka.android;

import android.content.Intent;
import android.view.View;

/** The add button: a new car (car manager, request 1) or a new reminder of the list's type. */
final class AddRecordClickListener implements View.OnClickListener {

    private final ManageCar manageCar;
    private final RemindList remindList;

    AddRecordClickListener(ManageCar manageCar) {
        this.manageCar = manageCar;
        this.remindList = null;
    }

    AddRecordClickListener(RemindList remindList) {
        this.manageCar = null;
        this.remindList = remindList;
    }

    @Override
    public void onClick(View v) {
        if (manageCar != null) {
            manageCar.startActivityForResult(new Intent(manageCar, EditCar.class), 1);
        } else {
            Intent intent = new Intent(remindList, Remind.class);
            intent.putExtra("__remind_type__", remindList.remindType);
            remindList.startActivity(intent);
        }
    }
}
