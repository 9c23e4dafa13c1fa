package cn.callalin.android.common.weather.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.callalin.android.common.store.WeatherInfo;
import cn.callalin.android.common.weatherres.Ids;
import cn.callalin.android.common.weatherres.Layouts;

/** One row a day: date, weather, temperature, wind, car-wash index and plate restriction. */
class WeatherAdapter extends BaseAdapter {
    private final Context context;
    private final List weathers;

    WeatherAdapter(Context context, List weathers) {
        this.context = context;
        this.weathers = weathers;
    }

    @Override
    public int getCount() {
        return weathers == null ? 0 : weathers.size();
    }

    @Override
    public Object getItem(int position) {
        return weathers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, Layouts.weather_list_item, null);
        }
        WeatherInfo info = (WeatherInfo) weathers.get(position);
        ((TextView) convertView.findViewById(Ids.weather_date)).setText(info.getTimeTitle());
        ((TextView) convertView.findViewById(Ids.weather_detail)).setText(info.getDetail());
        ((TextView) convertView.findViewById(Ids.weather_degree)).setText(info.getDegree());
        ((TextView) convertView.findViewById(Ids.weather_wind)).setText(info.getWind());
        ((TextView) convertView.findViewById(Ids.weather_xiche)).setText(info.getXiCheLevelDesc());
        String restrict = info.getRestrictNumber();
        TextView restrictView = (TextView) convertView.findViewById(Ids.weather_restrict);
        restrictView.setText(restrict == null || restrict.length() == 0 ? "" : "限行尾号：" + restrict);
        return convertView;
    }
}
