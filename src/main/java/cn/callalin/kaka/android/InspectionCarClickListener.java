package cn.callalin.kaka.android;

import android.view.View;
import android.widget.TextView;

import cn.callalin.kaka.android.data.InspectionRecord;

/** The car row: pick one of the stored cars. */
final class InspectionCarClickListener implements View.OnClickListener {

    private final Remind remind;
    private final TextView view;
    private final InspectionRecord record;

    InspectionCarClickListener(Remind remind, TextView view, InspectionRecord record) {
        this.remind = remind;
        this.view = view;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        Remind.showCarDialog(remind, view, record);
    }
}
