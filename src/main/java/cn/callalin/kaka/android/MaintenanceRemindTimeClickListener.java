package cn.callalin.kaka.android;

import android.view.View;
import android.widget.TextView;

import cn.callalin.kaka.android.data.MaintenanceRecord;

/** The remind-time row: pick the hour and minute. */
final class MaintenanceRemindTimeClickListener implements View.OnClickListener {

    private final Remind remind;
    private final TextView view;
    private final MaintenanceRecord record;

    MaintenanceRemindTimeClickListener(Remind remind, TextView view, MaintenanceRecord record) {
        this.remind = remind;
        this.view = view;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        Remind.showTimeDialog(remind, view, record);
    }
}
