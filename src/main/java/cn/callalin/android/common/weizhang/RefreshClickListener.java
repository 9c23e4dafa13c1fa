package cn.callalin.android.common.weizhang;

import android.view.View;

/** Queries the car's violations again. */
class RefreshClickListener implements View.OnClickListener {
    private final WeizhangList owner;

    RefreshClickListener(WeizhangList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.refreshData();
    }
}
