package cn.callalin.kaka.android;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.callalin.kaka.android.data.RemindRecord;

import java.util.List;

/** A "days before" entry: the position is the number of days. */
final class DayCountSelectListener implements AdapterView.OnItemClickListener {

    private final Remind remind;
    private final List dayCounts;
    private final TextView view;
    private final RemindRecord record;
    private final Dialog dialog;

    DayCountSelectListener(Remind remind, List dayCounts, TextView view, RemindRecord record, Dialog dialog) {
        this.remind = remind;
        this.dayCounts = dayCounts;
        this.view = view;
        this.record = record;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        record.setDayCount(position);
        view.setText(String.valueOf(dayCounts.get(position)));
        dialog.dismiss();
    }
}
