package cn.callalin.kaka.android;

import android.text.InputType;
import android.widget.TextView;

import cn.callalin.kaka.android.data.MaintenanceRecord;

/** The mileage row: type the next service mileage (the InsurancePhoneClickListener dialog). */
final class MaintenanceMileageClickListener extends InsurancePhoneClickListener {

    private final MaintenanceRecord record;

    MaintenanceMileageClickListener(Remind remind, TextView view, MaintenanceRecord record) {
        super(remind, view, null, "请输入下次保养里程(公里)", InputType.TYPE_CLASS_NUMBER);
        this.record = record;
    }

    @Override
    String getValue() {
        return record.getNextMileage();
    }

    @Override
    void setValue(String value) {
        record.setNextMileage(value);
    }
}
