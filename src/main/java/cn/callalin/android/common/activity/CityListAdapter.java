package cn.callalin.android.common.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.callalin.android.common.Ids;
import cn.callalin.android.common.Layouts;

/** Rows of city names. */
class CityListAdapter extends BaseAdapter {
    private final Context context;
    private final SelectCity activity;
    private final List names;

    CityListAdapter(Context context, SelectCity activity, List names) {
        this.context = context;
        this.activity = activity;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names == null ? 0 : names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, Layouts.select_city_item, null);
        }
        TextView name = (TextView) convertView.findViewById(Ids.select_city_item_name);
        name.setText(String.valueOf(names.get(position)));
        return convertView;
    }
}
