package cn.callalin.android.common.weizhang;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/** The city's traffic bureaus: the name line opens the bureau's details. */
class JiaoGuanJuAdapter extends BaseExpandableListAdapter {
    private final JiaoGuanJuInfo owner;

    JiaoGuanJuAdapter(JiaoGuanJuInfo owner) {
        this.owner = owner;
    }

    private String[] linesOf(int group) {
        return String.valueOf(owner.infos.get(group)).split("\\n", 2);
    }

    @Override
    public int getGroupCount() {
        return owner.infos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return linesOf(groupPosition).length > 1 ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return owner.infos.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return linesOf(groupPosition)[1];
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

    private TextView text(View convertView, int paddingLeft, float size) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(owner);
        view.setPadding(paddingLeft, 16, 16, 16);
        view.setTextSize(size);
        view.setTextColor(Color.BLACK);
        return view;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = text(convertView, 24, 17);
        view.setText(linesOf(groupPosition)[0]);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = text(convertView, 40, 14);
        view.setText((String) getChild(groupPosition, childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
