package cn.callalin.kaka.android;

import android.view.View;
import android.widget.TextView;

import cn.callalin.kaka.android.data.InspectionRecord;

/** The remind-time row: pick the hour and minute. */
final class InspectionRemindTimeClickListener implements View.OnClickListener {

    private final Remind remind;
    private final TextView view;
    private final InspectionRecord record;

    InspectionRemindTimeClickListener(Remind remind, TextView view, InspectionRecord record) {
        this.remind = remind;
        this.view = view;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        Remind.showTimeDialog(remind, view, record);
    }
}
