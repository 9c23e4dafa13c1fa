package cn.callalin.kaka.android;

import android.view.View;
import android.widget.TextView;

import cn.callalin.kaka.android.data.MaintenanceRecord;

/** The car row: pick one of the stored cars. */
final class MaintenanceCarClickListener implements View.OnClickListener {

    private final Remind remind;
    private final TextView view;
    private final MaintenanceRecord record;

    MaintenanceCarClickListener(Remind remind, TextView view, MaintenanceRecord record) {
        this.remind = remind;
        this.view = view;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        Remind.showCarDialog(remind, view, record);
    }
}
