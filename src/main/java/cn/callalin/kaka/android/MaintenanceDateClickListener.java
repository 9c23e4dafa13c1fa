package cn.callalin.kaka.android;

import android.view.View;
import android.widget.TextView;

import cn.callalin.kaka.android.data.MaintenanceRecord;

/** The date row: pick the due date. */
final class MaintenanceDateClickListener implements View.OnClickListener {

    private final Remind remind;
    private final TextView view;
    private final MaintenanceRecord record;

    MaintenanceDateClickListener(Remind remind, TextView view, MaintenanceRecord record) {
        this.remind = remind;
        this.view = view;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        Remind.showDateDialog(remind, view, record);
    }
}
