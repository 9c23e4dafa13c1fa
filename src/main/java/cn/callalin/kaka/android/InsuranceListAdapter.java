package cn.callalin.kaka.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.callalin.kaka.android.data.InsuranceRecord;
import cn.callalin.kaka.android.data.RemindGroup;

import java.text.SimpleDateFormat;

/** The insurance reminders: car, date, and whether the reminder is on. */
final class InsuranceListAdapter extends BaseAdapter {

    private final RemindList list;
    private final RemindGroup group;

    InsuranceListAdapter(RemindList list, RemindGroup group) {
        this.list = list;
        this.group = group;
    }

    @Override
    public int getCount() {
        return group.getInsuranceRecords().size();
    }

    @Override
    public Object getItem(int position) {
        return group.getInsuranceRecords().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(list, R.layout.remind_list_item, null);
        }
        InsuranceRecord record = (InsuranceRecord) getItem(position);
        ((TextView) convertView.findViewById(R.id.remind_list_item_car)).setText(record.getCarNumber());
        String date = record.getDate() == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(record.getDate());
        ((TextView) convertView.findViewById(R.id.remind_list_item_date)).setText(date + (record.getInsuranceCompany() == null ? "" : "  " + record.getInsuranceCompany()));
        ((TextView) convertView.findViewById(R.id.remind_list_item_state)).setText(record.isRemind() ? "提醒已开启" : "提醒已关闭");
        return convertView;
    }
}
