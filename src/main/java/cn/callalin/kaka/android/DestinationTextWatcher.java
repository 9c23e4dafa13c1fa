package cn.callalin.kaka.android;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.mapapi.MKPlanNode;

/** Typing a destination makes it a place given by name. */
final class DestinationTextWatcher implements TextWatcher {

    private final RouteSearch routeSearch;

    DestinationTextWatcher(RouteSearch routeSearch) {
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
        routeSearch.endNode = node;
        if (routeSearch.myLocationEdit == routeSearch.toEdit) {
            routeSearch.myLocationEdit = null;
            routeSearch.toEdit.setTextColor(Color.BLACK);
        }
    }
}
