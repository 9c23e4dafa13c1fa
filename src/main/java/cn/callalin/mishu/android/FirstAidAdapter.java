package cn.callalin.mishu.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import cn.callalin.mishu.android.data.InfoEntry;
import cn.callalin.mishu.android.util.AppUtils;

/**
 * Info entries of a screen (first aid here, the bureaus in JiaoGuanAdapter): the name, then the
 * description and a phone to dial.
 */
class FirstAidAdapter extends BaseExpandableListAdapter {

    private final Activity activity;
    private final List items;

    FirstAidAdapter(FirstAidDetail activity) {
        this(activity, activity.items);
    }

    FirstAidAdapter(Activity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    private InfoEntry entry(int i) {
        return (InfoEntry) items.get(i);
    }

    @Override
    public int getGroupCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return entry(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return entry(groupPosition);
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
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        tv.setText(entry(groupPosition).getName());
        tv.setTextSize(17);
        tv.setTextColor(0xFF2F4F6F);
        tv.setPadding(AppUtils.dipToPx(12), AppUtils.dipToPx(12), AppUtils.dipToPx(12), AppUtils.dipToPx(12));
        return tv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        final InfoEntry e = entry(groupPosition);
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        StringBuilder sb = new StringBuilder(e.getDescription() == null ? "" : e.getDescription());
        if (!AppUtils.isEmpty(e.getPhoneDisplay())) {
            sb.append("\n电话：").append(e.getPhoneDisplay());
        }
        tv.setText(sb.toString());
        tv.setTextColor(0xFF555555);
        tv.setPadding(AppUtils.dipToPx(16), AppUtils.dipToPx(4), AppUtils.dipToPx(12), AppUtils.dipToPx(10));
        tv.setOnClickListener(AppUtils.isEmpty(e.getPhoneNumber()) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + e.getPhoneNumber())));
            }
        });
        return tv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
