package cn.callalin.kaka.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.common.store.WeatherInfo;
import cn.callalin.kaka.android.data.MyApplication;
import cn.callalin.kaka.android.utils.KakaUtils;

import java.util.List;

/** One forecast day a row: date, weather, temperature, wind and car-wash advice. */
final class WeatherListAdapter extends BaseAdapter {

    private final WeatherList activity;

    WeatherListAdapter(WeatherList activity, List weatherList) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.weatherList == null ? 0 : activity.weatherList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.weatherList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.weather_list_item, null);
        }
        WeatherInfo w = (WeatherInfo) getItem(position);
        ((TextView) convertView.findViewById(R.id.weather_item_date)).setText(w.getTimeTitle());
        ((TextView) convertView.findViewById(R.id.weather_item_detail)).setText(w.getDetail());
        ((TextView) convertView.findViewById(R.id.weather_item_degree)).setText(w.getDegree());
        ((TextView) convertView.findViewById(R.id.weather_item_wind)).setText(w.getWind());
        ((TextView) convertView.findViewById(R.id.weather_item_xiche)).setText(w.getXiCheLevelDesc());
        ((ImageView) convertView.findViewById(R.id.weather_item_icon)).setImageDrawable(
                MyApplication.getInstance().loadWeatherIcon(KakaUtils.getWeatherIconName(w)));
        return convertView;
    }
}
