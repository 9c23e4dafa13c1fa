package cn.callalin.kaka.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The names of the city picker's current level. */
final class CityListAdapter extends BaseAdapter {

    private final Context context;
    private final SelectCity city;

    CityListAdapter(Context context, SelectCity city) {
        this.context = context;
        this.city = city;
    }

    @Override
    public int getCount() {
        return city.cityNames == null ? 0 : city.cityNames.size();
    }

    @Override
    public Object getItem(int position) {
        return city.cityNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.city_list_item, null);
        }
        ((TextView) convertView.findViewById(R.id.city_item_text)).setText(String.valueOf(getItem(position)));
        return convertView;
    }
}
