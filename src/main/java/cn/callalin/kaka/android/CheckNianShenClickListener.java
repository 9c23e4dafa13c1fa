package cn.callalin.kaka.android;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import cn.callalin.kaka.android.util.RestrictionHelper;

import java.util.Calendar;

import android.view.View;

/** "已年审": pick the next inspection date; it is kept for the car and the countdown redrawn. */
final class CheckNianShenClickListener implements View.OnClickListener {

    private final AnnualVerification activity;

    CheckNianShenClickListener(AnnualVerification activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Calendar c = Calendar.getInstance();
        c.setTime(activity.endDate);
        c.add(Calendar.YEAR, 1);
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth, 23, 59, 0);
                activity.endDate = picked.getTime();
                RestrictionHelper.setNianshenDate(activity.carNumber, activity.searchType, activity.endDate);
                activity.refreshRemindView();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
}
