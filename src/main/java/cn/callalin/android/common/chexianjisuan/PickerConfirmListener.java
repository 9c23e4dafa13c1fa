package cn.callalin.android.common.chexianjisuan;

import android.content.DialogInterface;

import java.util.List;

import cn.callalin.android.common.chexianjisuan.util.PickerItem;
import cn.callalin.android.common.ui.wheel.WheelView;

/** Confirm of the picker: the row under the wheel's centre becomes the year or expiry month. */
class PickerConfirmListener implements DialogInterface.OnClickListener {
    private final CheXianJiSuanStep1 activity;
    private final WheelView wheel;
    private final List<PickerItem> items;
    private final boolean isActionYear;

    PickerConfirmListener(CheXianJiSuanStep1 activity, WheelView wheel, List<PickerItem> items, boolean isActionYear) {
        this.activity = activity;
        this.wheel = wheel;
        this.items = items;
        this.isActionYear = isActionYear;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int index = wheel.getCurrentItem();
        if (index < 0 || index >= items.size()) {
            return;
        }
        PickerItem item = items.get(index);
        if (isActionYear) {
            activity.setYearFromItem(item);
        } else {
            activity.setExpiredMonthFromItem(item);
        }
        dialog.dismiss();
    }
}
