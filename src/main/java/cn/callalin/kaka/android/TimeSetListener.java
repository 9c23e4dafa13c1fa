package cn.callalin.kaka.android;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.callalin.kaka.android.data.RemindRecord;

/** The picked time becomes the reminder's hour and minute. */
final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    private final Remind remind;
    private final RemindRecord record;
    private final TextView view;

    TimeSetListener(Remind remind, RemindRecord record, TextView view) {
        this.remind = remind;
        this.record = record;
        this.view = view;
    }

    @Override
    public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
        record.setRemindHour(hourOfDay);
        record.setRemindMinute(minute);
        view.setText(Remind.formatTime(hourOfDay, minute));
    }
}
