package cn.callalin.android.common.chexianjisuan;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.callalin.android.common.chexianjisuan.util.PickerItem;
import cn.callalin.android.common.ui.wheel.WheelViewAdapter;

/** Shows the picker's items as centred text rows of the wheel. */
class PickerWheelAdapter implements WheelViewAdapter {
    private final CheXianJiSuanStep1 activity;
    private final Context context;
    private final List<PickerItem> items;

    PickerWheelAdapter(CheXianJiSuanStep1 activity, Context context, List<PickerItem> items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.setPadding(0, 8, 0, 8);
        view.setText(items.get(index).text);
        return view;
    }
}
