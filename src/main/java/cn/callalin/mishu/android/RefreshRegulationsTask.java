package cn.callalin.mishu.android;

import android.app.ProgressDialog;
import android.widget.Toast;

import cn.callalin.mishu.android.data.CarRecord;
import cn.callalin.mishu.android.data.MyApplication;

/** Queries the car's violations, stores them with the car and shows them. */
final class RefreshRegulationsTask extends Thread {

    private final EditCar activity;
    private final ProgressDialog dialog;

    RefreshRegulationsTask(EditCar activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        final CarRecord record = activity.fetchRecord();
        if (record != null) {
            activity.car.setRecord(record);
            MyApplication.getInstance().getSettingsManager().save();
        }
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (activity.isFinishing()) {
                    return;
                }
                if (record == null) {
                    Toast.makeText(activity, "查询违章失败，请稍侯再试！", Toast.LENGTH_SHORT).show();
                } else if (activity.listPanel != null) {
                    activity.listPanel.setRecord(record);
                    if (activity.refreshRadio.getVisibility() == android.view.View.VISIBLE && !activity.refreshRadio.isChecked()) {
                        activity.refreshRadio.performClick();
                    }
                } else {
                    Toast.makeText(activity, "共" + record.getItems().size() + "条违章", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
