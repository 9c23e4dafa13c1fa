package cn.callalin.kaka.android;

import cn.callalin.android.common.ui.wheel.OnWheelScrollListener;
import cn.callalin.android.common.ui.wheel.WheelView;
import cn.callalin.kaka.android.util.RecordEntry;

/** When scrolling ends the insurer under the wheel's centre is shown. */
final class PhoneScrollingListener implements OnWheelScrollListener {

    private final InsurancePhone activity;

    PhoneScrollingListener(InsurancePhone activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        activity.showPhoneItem((RecordEntry) activity.phoneList.get(wheel.getCurrentItem()));
    }
}
