package cn.callalin.kaka.android;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callalin.android.common.ui.wheel.WheelViewAdapter;
import cn.callalin.kaka.android.util.RecordEntry;

/** The insurers of the hotline wheel. */
final class PhoneWheelAdapter implements WheelViewAdapter {

    private final Context context;
    private final InsurancePhone activity;

    PhoneWheelAdapter(Context context, InsurancePhone activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getItemsCount() {
        return activity.phoneList == null ? 0 : activity.phoneList.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(20);
        text.setTextColor(0xFF333333);
        text.setPadding(0, 8, 0, 8);
        text.setText(((RecordEntry) activity.phoneList.get(index)).key);
        return text;
    }
}
