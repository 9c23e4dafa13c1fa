package cn.callalin.kaka.android;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.mapapi.MKPlanNode;

/** Typing a start makes it a place given by name. */
final class OriginTextWatcher implements TextWatcher {

    private final RouteSearch routeSearch;

    OriginTextWatcher(RouteSearch routeSearch) {
        this.routeSearch = routeSearch;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        MKPlanNode node = new MKPlanNode();
        node.name = s.toString().trim();
        routeSearch.startNode = node;
        if (routeSearch.myLocationEdit == routeSearch.fromEdit) {
            routeSearch.myLocationEdit = null;
            routeSearch.fromEdit.setTextColor(Color.BLACK);
        }
    }
}
