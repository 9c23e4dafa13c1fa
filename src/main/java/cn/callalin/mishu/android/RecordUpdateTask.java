package cn.callalin.mishu.android;

import cn.callalin.mishu.android.data.CarRecord;
import cn.callalin.mishu.android.data.MyApplication;

/** Refreshes the stored violation record of the car in the background and shows it. */
final class RecordUpdateTask extends Thread {

    private final EditCar activity;

    RecordUpdateTask(EditCar activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final CarRecord record = activity.fetchRecord();
        if (record != null) {
            MyApplication.getInstance().getSettingsManager().save();
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity.listPanel != null) {
                        activity.listPanel.setRecord(record);
                    }
                }
            });
        }
    }
}
