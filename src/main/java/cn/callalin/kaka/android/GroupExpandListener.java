package cn.callalin.kaka.android;

import android.widget.ExpandableListView;

/** Keeps one bureau open at a time. */
final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    private final JiaoGuanJuInfo activity;

    GroupExpandListener(JiaoGuanJuInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < activity.jiaoGuanJuList.size(); i++) {
            if (i != groupPosition) {
                activity.expandableList.collapseGroup(i);
            }
        }
    }
}
