package cn.callalin.android.optimus.lib.collector;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * A year-month field ("yyyy-MM") picked within [minYear, maxYear].
 */
public class DateCollector extends Collector {
    private String date;
    private int minYear = 1990;
    private int maxYear = Calendar.getInstance().get(Calendar.YEAR);

    public DateCollector(Activity activity, int popupLayout, String label, FragmentManager fragmentManager) {
        super(activity, popupLayout, label, fragmentManager);
    }

    public DateCollector setMinYear(int minYear) {
        this.minYear = minYear;
        return this;
    }

    public DateCollector setMaxYear(int maxYear) {
        this.maxYear = maxYear;
        return this;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public boolean hasValue() {
        return date != null && date.length() > 0;
    }

    @Override
    public String getDisplayValue() {
        return date;
    }

    @Override
    public void collect() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                date = String.format(Locale.CHINA, "%04d-%02d", year, month + 1);
                notifyValueChanged();
            }
        }, Math.min(now.get(Calendar.YEAR), maxYear), now.get(Calendar.MONTH), 1);
        Calendar min = Calendar.getInstance();
        min.set(minYear, Calendar.JANUARY, 1);
        Calendar max = Calendar.getInstance();
        max.set(maxYear, Calendar.DECEMBER, 31);
        if (max.after(now)) {
            max = now;
        }
        dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        dialog.setTitle(label);
        dialog.show();
    }
}
