package cn.callalin.kaka.android;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.MKPoiInfo;

/**
 * A candidate chosen: it becomes the route end, and the search runs again (it asks about the
 * other end next if that is still open).
 */
final class PoiChoiceClickListener implements AdapterView.OnItemClickListener {

    private final RouteSearch routeSearch;
    private final Dialog dialog;
    private final PoiChoiceGroup group;

    PoiChoiceClickListener(RouteSearch routeSearch, Dialog dialog, PoiChoiceGroup group) {
        this.routeSearch = routeSearch;
        this.dialog = dialog;
        this.group = group;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MKPoiInfo poi = (MKPoiInfo) group.poiList.get(position);
        group.node.name = poi.name;
        group.node.pt = poi.pt;
        dialog.dismiss();
        routeSearch.searchRoute();
    }
}
