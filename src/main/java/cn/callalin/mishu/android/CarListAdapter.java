package cn.callalin.mishu.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.callalin.mishu.android.data.City;
import cn.callalin.mishu.android.util.AppUtils;

import java.util.List;

/** Brands or types of the car picker. */
final class CarListAdapter extends BaseAdapter {

    private final Context context;
    private final SelectCar activity;
    private final List list;

    CarListAdapter(Context context, SelectCar activity, List list) {
        this.context = context;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        City c = (City) getItem(position);
        tv.setText(c.description == null ? c.name : c.name + "  " + c.description);
        tv.setTextSize(16);
        tv.setTextColor(0xFF333333);
        tv.setPadding(AppUtils.dipToPx(12), AppUtils.dipToPx(12), AppUtils.dipToPx(12), AppUtils.dipToPx(12));
        return tv;
    }
}
