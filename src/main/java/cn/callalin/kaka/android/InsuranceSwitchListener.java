package cn.callalin.kaka.android;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.callalin.kaka.android.data.InsuranceRecord;

/** The reminder switch: turns the reminder on or off and enables its rows to match. */
final class InsuranceSwitchListener implements View.OnClickListener {

    private final Remind remind;
    private final CheckBox checkBox;
    private final View[] rows;
    private final InsuranceRecord record;

    InsuranceSwitchListener(Remind remind, CheckBox checkBox, Button carBtn, Button phoneBtn, Button carrierBtn, Button dateBtn, Button remindTimeBtn, Button dayCountBtn, TextView carText, TextView phoneText, TextView carrierText, TextView dateText, TextView remindTimeText, TextView dayCountText, InsuranceRecord record) {
        this.remind = remind;
        this.checkBox = checkBox;
        this.rows = new View[] {carBtn, phoneBtn, carrierBtn, dateBtn, remindTimeBtn, dayCountBtn, carText, phoneText, carrierText, dateText, remindTimeText, dayCountText};
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        boolean on = checkBox.isChecked();
        record.setRemind(on);
        for (View row : rows) {
            row.setEnabled(on);
        }
    }
}
