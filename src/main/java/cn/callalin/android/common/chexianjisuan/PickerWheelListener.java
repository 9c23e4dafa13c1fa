package cn.callalin.android.common.chexianjisuan;

import cn.callalin.android.common.ui.wheel.OnWheelChangedListener;
import cn.callalin.android.common.ui.wheel.WheelView;

/** Keeps the row under the wheel's centre as the picker's current choice. */
class PickerWheelListener implements OnWheelChangedListener {
    private final CheXianJiSuanStep1 activity;
    int current;

    PickerWheelListener(CheXianJiSuanStep1 activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        current = newValue;
    }
}
