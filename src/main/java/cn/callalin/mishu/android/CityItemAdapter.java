package cn.callalin.mishu.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.callalin.mishu.android.data.City;
import cn.callalin.mishu.android.util.AppUtils;

import java.util.List;

/** Provinces, or the cities of one province. */
final class CityItemAdapter extends BaseAdapter {

    private final Context context;
    private final SelectCity activity;
    private final List cities;

    CityItemAdapter(Context context, SelectCity activity, List cities) {
        this.context = context;
        this.activity = activity;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final City city = (City) getItem(position);
        tv.setText(city.name);
        tv.setTextSize(16);
        tv.setTextColor(0xFF333333);
        tv.setPadding(AppUtils.dipToPx(12), AppUtils.dipToPx(12), AppUtils.dipToPx(12), AppUtils.dipToPx(12));

        return tv;
    }
}
