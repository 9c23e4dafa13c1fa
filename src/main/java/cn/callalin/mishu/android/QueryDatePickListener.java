package cn.callalin.mishu.android;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import android.view.View;

/** The date row: pick a date. */
final class QueryDatePickListener implements View.OnClickListener {

    private final QueryRestriction activity;

    QueryDatePickListener(QueryRestriction activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                activity.dateInput.setText(QueryRestriction.formatDate(year, month + 1, dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
}
