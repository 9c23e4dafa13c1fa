package cn.callalin.kaka.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.callalin.android.common.utils.CityUtils;

/** The handling places: name, address, phone. */
final class HandlePlaceAdapter extends BaseAdapter {

    private final HandlePlace activity;

    HandlePlaceAdapter(HandlePlace activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.cityList == null ? 0 : activity.cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.handle_place_item, null);
        }
        CityUtils.Place place = (CityUtils.Place) getItem(position);
        ((TextView) convertView.findViewById(R.id.handle_place_name)).setText(place.name);
        ((TextView) convertView.findViewById(R.id.handle_place_address)).setText(place.address);
        ((TextView) convertView.findViewById(R.id.handle_place_phone)).setText(place.phone);
        return convertView;
    }
}
