package cn.callalin.mishu.android;

import android.widget.ExpandableListView;

/** Keeps one bureau open at a time. */
final class JiaoGuanGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    private final JiaoGuanJuInfo activity;

    JiaoGuanGroupExpandListener(JiaoGuanJuInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < activity.items.size(); i++) {
            if (i != groupPosition) {
                activity.listView.collapseGroup(i);
            }
        }
    }
}
