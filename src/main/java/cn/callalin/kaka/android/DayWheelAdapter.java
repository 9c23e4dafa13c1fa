package cn.callalin.kaka.android;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callalin.android.common.ui.wheel.WheelViewAdapter;

import java.util.List;

/** Days of a date wheel. One text row per item. */
final class DayWheelAdapter implements WheelViewAdapter {

    private final Context context;
    private final Object owner;
    private final List items;

    DayWheelAdapter(Context context, Object owner, List items) {
        this.context = context;
        this.owner = owner;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(20);
        text.setTextColor(0xFF333333);
        text.setPadding(0, 8, 0, 8);
        text.setText(String.valueOf(items.get(index)));
        return text;
    }
}
