package cn.callalin.kaka.android;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.callalin.kaka.android.data.InspectionRecord;

/** The reminder switch: turns the reminder on or off and enables its rows to match. */
final class InspectionSwitchListener implements View.OnClickListener {

    private final Remind remind;
    private final CheckBox checkBox;
    private final View[] rows;
    private final InspectionRecord record;

    InspectionSwitchListener(Remind remind, CheckBox checkBox, Button carBtn, Button checkTimeBtn, Button remindTimeBtn, Button dayCountBtn, TextView carText, TextView checkTimeText, TextView remindTimeText, TextView dayCountText, InspectionRecord record) {
        this.remind = remind;
        this.checkBox = checkBox;
        this.rows = new View[] {carBtn, checkTimeBtn, remindTimeBtn, dayCountBtn, carText, checkTimeText, remindTimeText, dayCountText};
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
