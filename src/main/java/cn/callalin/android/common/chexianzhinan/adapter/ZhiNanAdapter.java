package cn.callalin.android.common.chexianzhinan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.common.chexianzhinan.model.ZhiNanEntry;
import cn.callalin.android.common.res.LayoutIds;
import cn.callalin.android.common.res.ViewIds;

/** Guide entries: the title as the group, the content as its one child. */
public class ZhiNanAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private List items = new ArrayList();

    public ZhiNanAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List items) {
        this.items = items == null ? new ArrayList() : items;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((ZhiNanEntry) items.get(groupPosition)).getContent();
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
            convertView = View.inflate(context, LayoutIds.zhinan_detail_group, null);
        }
        ((TextView) convertView.findViewById(ViewIds.zhinan_group_title)).setText(((ZhiNanEntry) items.get(groupPosition)).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, LayoutIds.zhinan_detail_child, null);
        }
        ((TextView) convertView.findViewById(ViewIds.zhinan_child_content)).setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
