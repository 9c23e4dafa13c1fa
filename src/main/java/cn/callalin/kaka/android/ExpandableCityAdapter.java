package cn.callalin.kaka.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.callalin.android.common.utils.CityUtils;

/** The bureaus of a city, each opening to its address, phone and hours. */
final class ExpandableCityAdapter extends BaseExpandableListAdapter {

    private final JiaoGuanJuInfo activity;

    ExpandableCityAdapter(JiaoGuanJuInfo activity) {
        this.activity = activity;
    }

    private CityUtils.Place place(int i) {
        return (CityUtils.Place) activity.jiaoGuanJuList.get(i);
    }

    @Override
    public int getGroupCount() {
        return activity.jiaoGuanJuList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return place(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return place(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.expand_data_group, null);
        }
        ((TextView) convertView.findViewById(R.id.expand_group_title)).setText(place(groupPosition).name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.handle_place_item, null);
        }
        CityUtils.Place p = place(groupPosition);
        ((TextView) convertView.findViewById(R.id.handle_place_name)).setText(p.time == null ? "" : "办公时间：" + p.time);
        ((TextView) convertView.findViewById(R.id.handle_place_address)).setText("地址：" + p.address);
        ((TextView) convertView.findViewById(R.id.handle_place_phone)).setText("电话：" + p.phone);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
