package cn.callalin.kaka.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** A step of the route: the map centred on it. */
final class RoutePlanItemClickListener implements AdapterView.OnItemClickListener {

    private final RoutePlanDetail detail;

    RoutePlanItemClickListener(RoutePlanDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(detail, PoiSearch.class);
        intent.putExtra("__from__", 1003);
        intent.putExtra("__selected_index__", position);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        detail.startActivity(intent);
    }
}
