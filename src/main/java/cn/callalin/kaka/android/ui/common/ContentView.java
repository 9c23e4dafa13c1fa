package cn.callalin.kaka.android.ui.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.callalin.kaka.android.R;

import java.util.List;

/** The sections of a content page, each opening to its text. */
public class ContentView extends ExpandableListView {

    public ContentView(final Context context, final List groups) {
        super(context);
        setGroupIndicator(null);
        setCacheColorHint(0);
        setDividerHeight(1);
        setAdapter(new BaseExpandableListAdapter() {
            ContentGroup group(int i) {
                return (ContentGroup) groups.get(i);
            }

            @Override
            public int getGroupCount() {
                return groups == null ? 0 : groups.size();
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                return group(groupPosition) == null ? 0 : 1;
            }

            @Override
            public Object getGroup(int groupPosition) {
                return group(groupPosition);
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return group(groupPosition).getLines();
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
                    convertView = View.inflate(context, R.layout.expand_data_group, null);
                }
                ContentGroup g = group(groupPosition);
                ((TextView) convertView.findViewById(R.id.expand_group_title)).setText(g == null ? "" : g.getTitle());
                return convertView;
            }

            @Override
            public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                    ViewGroup parent) {
                TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                text.setPadding(24, 12, 24, 12);
                text.setTextColor(0xFF555555);
                StringBuilder sb = new StringBuilder();
                for (String line : group(groupPosition).getLines()) {
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(line);
                }
                text.setText(sb.toString());
                return text;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return false;
            }
        });
    }
}
