package cn.callalin.android.common.chexianzhinan;

import android.widget.ExpandableListView;

/** Forgets the open entry when it closes. */
class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    private final ZhiNanDetail activity;

    GroupCollapseListener(ZhiNanDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        if (activity.selectedGroup == groupPosition) {
            activity.selectedGroup = -1;
        }
    }
}
