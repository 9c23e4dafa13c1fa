package cn.callalin.android.common.chexianzhinan;

import android.widget.ExpandableListView;

/** Only one entry stays open: opening one closes the one open before. */
class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    private final ZhiNanDetail activity;

    GroupExpandListener(ZhiNanDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (activity.selectedGroup >= 0 && activity.selectedGroup != groupPosition) {
            activity.expandableList.collapseGroup(activity.selectedGroup);
        }
        activity.selectedGroup = groupPosition;
        activity.expandableList.setSelectedGroup(groupPosition);
    }
}
