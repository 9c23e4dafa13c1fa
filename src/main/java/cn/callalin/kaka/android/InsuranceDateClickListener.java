package cn.callalin.kaka.android;

import android.view.View;
import android.widget.TextView;

import cn.callalin.kaka.android.data.InsuranceRecord;

/** The date row: pick the due date. */
final class InsuranceDateClickListener implements View.OnClickListener {

    private final Remind remind;
    private final TextView view;
    private final InsuranceRecord record;

    InsuranceDateClickListener(Remind remind, TextView view, InsuranceRecord record) {
        this.remind = remind;
        this.view = view;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        Remind.showDateDialog(remind, view, record);
    }
}
