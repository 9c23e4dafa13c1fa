package cn.callalin.kaka.android;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.callalin.kaka.android.map.GeoUtils;
import cn.callalin.kaka.android.map.PoiInfo;

/** The places of the current page: name, address, distance; tapping one opens its details. */
final class PoiAdapter extends BaseAdapter {

    private final PoiList list;

    PoiAdapter(PoiList list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.pois == null ? 0 : list.pois.size();
    }

    @Override
    public Object getItem(int position) {
        return list.pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(list, R.layout.poi_list_item, null);
        }
        PoiInfo poi = (PoiInfo) getItem(position);
        ((TextView) convertView.findViewById(R.id.poi_item_name)).setText((position + 1) + ". " + poi.name);
        ((TextView) convertView.findViewById(R.id.poi_item_address)).setText(poi.address);
        ((TextView) convertView.findViewById(R.id.poi_item_distance)).setText(GeoUtils.formatDistance(poi.distance));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(list, PoiDetail.class);
                intent.putExtra("__selected_index__", position);
                list.startActivity(intent);
            }
        });
        return convertView;
    }
}
