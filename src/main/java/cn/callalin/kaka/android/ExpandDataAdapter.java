package cn.callalin.kaka.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.callalin.kaka.android.util.CarBrandLoader;
import cn.callalin.kaka.android.util.RecordEntry;

/** Rescue or booking groups and their name/phone rows. */
final class ExpandDataAdapter extends BaseExpandableListAdapter {

    private final ViewExpandData activity;

    ExpandDataAdapter(ViewExpandData activity) {
        this.activity = activity;
    }

    private CarBrandLoader.ItemGroup group(int i) {
        return (CarBrandLoader.ItemGroup) activity.groups.get(i);
    }

    @Override
    public int getGroupCount() {
        return activity.groups == null ? 0 : activity.groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return group(groupPosition).items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return group(groupPosition).items.get(childPosition);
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
        ((TextView) convertView.findViewById(R.id.expand_group_title)).setText(group(groupPosition).title);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.expand_data_child, null);
        }
        final RecordEntry entry = (RecordEntry) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.expand_child_name)).setText(entry.key);
        ((TextView) convertView.findViewById(R.id.expand_child_phone)).setText(entry.value);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_DIAL,
                        android.net.Uri.parse("tel:" + entry.value.replace("-", ""))));
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
