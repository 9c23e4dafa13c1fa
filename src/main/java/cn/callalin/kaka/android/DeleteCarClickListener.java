package cn.callalin.kaka.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.data.WeizhangManager;

/** "Delete" of the car dialog: after a confirmation the car leaves the store and the garage. */
final class DeleteCarClickListener implements View.OnClickListener {

    private final Carport carport;
    private final Dialog dialog;
    private final Car car;

    DeleteCarClickListener(Carport carport, Dialog dialog, Car car) {
        this.carport = carport;
        this.dialog = dialog;
        this.car = car;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        new AlertDialog.Builder(carport)
                .setTitle("温馨提示")
                .setMessage("确定删除车辆" + car.getFullCarNumber() + "吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        WeizhangManager.getInstance().removeCar(car);
                        Toast.makeText(carport, "删除成功", Toast.LENGTH_SHORT).show();
                        if (carport.pagerIndex > 0) {
                            carport.pagerIndex--;
                        }
                        carport.reloadCars();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
