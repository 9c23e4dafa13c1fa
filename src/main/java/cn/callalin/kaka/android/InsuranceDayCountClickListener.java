package cn.callalin.kaka.android;

import android.view.View;
import android.widget.TextView;

import cn.callalin.kaka.android.data.InsuranceRecord;

/** The "days before" row: pick how early to remind. */
final class InsuranceDayCountClickListener implements View.OnClickListener {

    private final Remind remind;
    private final TextView view;
    private final InsuranceRecord record;

    InsuranceDayCountClickListener(Remind remind, TextView view, InsuranceRecord record) {
        this.remind = remind;
        this.view = view;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        Remind.showDayCountDialog(remind, view, record);
    }
}
