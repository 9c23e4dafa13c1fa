package cn.callalin.kaka.android;

import android.content.DialogInterface;

import cn.callalin.android.common.ui.wheel.WheelView;

import java.util.List;

/** "确认" of the insurance month picker: writes "N月" into the form. */
final class MonthConfirmListener implements DialogInterface.OnClickListener {

    private final AllCarInformation info;
    private final WheelView wheel;
    private final List months;

    MonthConfirmListener(AllCarInformation info, WheelView wheel, List months) {
        this.info = info;
        this.wheel = wheel;
        this.months = months;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String month = String.valueOf(months.get(wheel.getCurrentItem()));
        info.expiredMonthText.setText(Integer.parseInt(month) + "月");
    }
}
