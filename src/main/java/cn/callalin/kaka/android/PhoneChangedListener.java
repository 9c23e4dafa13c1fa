package cn.callalin.kaka.android;

import cn.callalin.android.common.ui.wheel.OnWheelChangedListener;
import cn.callalin.android.common.ui.wheel.WheelView;
import cn.callalin.kaka.android.util.RecordEntry;

/** The wheel stopped on another insurer: show its number. */
final class PhoneChangedListener implements OnWheelChangedListener {

    private final InsurancePhone activity;

    PhoneChangedListener(InsurancePhone activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        activity.showPhoneItem((RecordEntry) activity.phoneList.get(newValue));
    }
}
