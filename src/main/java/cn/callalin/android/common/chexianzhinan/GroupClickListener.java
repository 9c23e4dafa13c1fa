package cn.callalin.android.common.chexianzhinan;

import android.view.View;
import android.widget.ExpandableListView;

/** A tap on an entry toggles it. */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final ZhiNanDetail activity;

    GroupClickListener(ZhiNanDetail activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            parent.expandGroup(groupPosition);
        }
        return true;
    }
}
