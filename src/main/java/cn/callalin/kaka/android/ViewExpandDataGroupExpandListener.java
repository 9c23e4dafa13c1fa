package cn.callalin.kaka.android;

import android.widget.ExpandableListView;

/** Keeps one group open at a time. */
final class ViewExpandDataGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    private final ViewExpandData activity;
    private final ExpandableListView listView;

    ViewExpandDataGroupExpandListener(ViewExpandData activity, ExpandableListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        int count = listView.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < count; i++) {
            if (i != groupPosition) {
                listView.collapseGroup(i);
            }
        }
    }
}
