package cn.callalin.kaka.android;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.callalin.kaka.android.data.RemindRecord;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The picked date becomes the reminder's due date. */
final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    private final Remind remind;
    private final Calendar calendar;
    private final TextView view;
    private final RemindRecord record;

    DateSetListener(Remind remind, Calendar calendar, TextView view, RemindRecord record) {
        this.remind = remind;
        this.calendar = calendar;
        this.view = view;
        this.record = record;
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        calendar.set(year, month, dayOfMonth, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        record.setDate(calendar.getTime());
        view.setText(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
    }
}
