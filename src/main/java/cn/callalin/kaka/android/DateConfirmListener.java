package cn.callalin.kaka.android;

import android.content.DialogInterface;

import cn.callalin.android.common.ui.wheel.WheelView;

import java.util.List;

/** "确认" of the registration date picker: writes year-month-day into the form. */
final class DateConfirmListener implements DialogInterface.OnClickListener {

    private final AllCarInformation info;
    private final List years;
    private final WheelView yearWheel;
    private final List months;
    private final WheelView monthWheel;
    private final List days;
    private final WheelView dayWheel;

    DateConfirmListener(AllCarInformation info, List years, WheelView yearWheel, List months, WheelView monthWheel,
            List days, WheelView dayWheel) {
        this.info = info;
        this.years = years;
        this.yearWheel = yearWheel;
        this.months = months;
        this.monthWheel = monthWheel;
        this.days = days;
        this.dayWheel = dayWheel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String year = String.valueOf(years.get(yearWheel.getCurrentItem()));
        String month = String.valueOf(months.get(monthWheel.getCurrentItem()));
        String day = String.valueOf(days.get(dayWheel.getCurrentItem()));
        info.registYearText.setText(year + "-" + month + "-" + day);
    }
}
