package cn.callalin.kaka.android;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.callalin.kaka.android.data.RemindRecord;

import java.util.List;

/** A car of the car list: it becomes the reminder's car. */
final class CarSelectListener implements AdapterView.OnItemClickListener {

    private final Remind remind;
    private final List carNumbers;
    private final TextView view;
    private final RemindRecord record;
    private final Dialog dialog;

    CarSelectListener(Remind remind, List carNumbers, TextView view, RemindRecord record, Dialog dialog) {
        this.remind = remind;
        this.carNumbers = carNumbers;
        this.view = view;
        this.record = record;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        String number = String.valueOf(carNumbers.get(position));
        record.setCarNumber(number);
        view.setText(number);
        dialog.dismiss();
    }
}
