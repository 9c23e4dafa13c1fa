package cn.callalin.kaka.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.callalin.kaka.android.util.RecordEntry;

/** The rescue numbers of the chosen brand: name and phone. */
final class RescueListAdapter extends BaseAdapter {

    private final EmergencyRescue rescue;

    RescueListAdapter(EmergencyRescue rescue) {
        this.rescue = rescue;
    }

    @Override
    public int getCount() {
        return rescue.rescueItems == null ? 0 : rescue.rescueItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rescue.rescueItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(rescue, R.layout.expand_data_child, null);
        }
        RecordEntry entry = (RecordEntry) getItem(position);
        ((TextView) convertView.findViewById(R.id.expand_child_name)).setText(entry.key);
        ((TextView) convertView.findViewById(R.id.expand_child_phone)).setText(entry.value);
        return convertView;
    }
}
