package cn.callalin.mishu.android;

import cn.callalin.mishu.android.data.MyApplication;

/** After a new car was saved, its violations are fetched and stored in the background. */
final class SaveCarTask extends Thread {

    private final EditCar activity;

    SaveCarTask(EditCar activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.fetchRecord() != null) {
            MyApplication.getInstance().getSettingsManager().save();
        }
    }
}
