package cn.callalin.kaka.android;

import android.view.View;
import android.widget.TextView;

import cn.callalin.kaka.android.data.MaintenanceRecord;

/** The "days before" row: pick how early to remind. */
final class MaintenanceDayCountClickListener implements View.OnClickListener {

    private final Remind remind;
    private final TextView view;
    private final MaintenanceRecord record;

    MaintenanceDayCountClickListener(Remind remind, TextView view, MaintenanceRecord record) {
        this.remind = remind;
        this.view = view;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        Remind.showDayCountDialog(remind, view, record);
    }
}
