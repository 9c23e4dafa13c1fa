package cn.callalin.kaka.android;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.callalin.kaka.android.data.MaintenanceRecord;

/** The reminder switch: turns the reminder on or off and enables its rows to match. */
final class MaintenanceSwitchListener implements View.OnClickListener {

    private final Remind remind;
    private final CheckBox checkBox;
    private final View[] rows;
    private final MaintenanceRecord record;

    MaintenanceSwitchListener(Remind remind, CheckBox checkBox, Button carBtn, Button nextMileageBtn, Button nextTimeBtn, Button remindTimeBtn, Button dayCountBtn, TextView carText, TextView nextMileageText, TextView nextTimeText, TextView remindTimeText, TextView dayCountText, MaintenanceRecord record) {
        this.remind = remind;
        this.checkBox = checkBox;
        this.rows = new View[] {carBtn, nextMileageBtn, nextTimeBtn, remindTimeBtn, dayCountBtn, carText, nextMileageText, nextTimeText, remindTimeText, dayCountText};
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
