package cn.callalin.kaka.android;

import android.view.View;
import android.widget.TextView;

import cn.callalin.kaka.android.data.InspectionRecord;

/** The date row: pick the due date. */
final class InspectionDateClickListener implements View.OnClickListener {

    private final Remind remind;
    private final TextView view;
    private final InspectionRecord record;

    InspectionDateClickListener(Remind remind, TextView view, InspectionRecord record) {
        this.remind = remind;
        this.view = view;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        Remind.showDateDialog(remind, view, record);
    }
}
