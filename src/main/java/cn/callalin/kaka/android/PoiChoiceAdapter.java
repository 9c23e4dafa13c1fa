package cn.callalin.kaka.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.MKPoiInfo;

/** Candidate places of a route end: name and address. */
final class PoiChoiceAdapter extends BaseAdapter {

    private final RouteSearch routeSearch;
    private final PoiChoiceGroup group;

    PoiChoiceAdapter(RouteSearch routeSearch, PoiChoiceGroup group) {
        this.routeSearch = routeSearch;
        this.group = group;
    }

    @Override
    public int getCount() {
        return group.poiList.size();
    }

    @Override
    public Object getItem(int position) {
        return group.poiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(routeSearch, R.layout.poi_list_item, null);
        }
        MKPoiInfo poi = (MKPoiInfo) getItem(position);
        ((TextView) convertView.findViewById(R.id.poi_item_name)).setText(poi.name);
        ((TextView) convertView.findViewById(R.id.poi_item_address)).setText(poi.address);
        convertView.findViewById(R.id.poi_item_distance).setVisibility(View.GONE);
        return convertView;
    }
}
