package cn.callalin.android.common.weizhang;

import android.widget.ExpandableListView;

/** Only one bureau stays open at a time. */
class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    private final JiaoGuanJuInfo owner;

    GroupExpandListener(JiaoGuanJuInfo owner) {
        this.owner = owner;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < owner.infos.size(); i++) {
            if (i != groupPosition) {
                owner.listView.collapseGroup(i);
            }
        }
    }
}
