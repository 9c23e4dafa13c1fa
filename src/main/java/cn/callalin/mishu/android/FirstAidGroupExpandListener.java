package cn.callalin.mishu.android;

import android.widget.ExpandableListView;

/** Keeps one first-aid entry open at a time. */
final class FirstAidGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    private final FirstAidDetail activity;

    FirstAidGroupExpandListener(FirstAidDetail activity) {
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
