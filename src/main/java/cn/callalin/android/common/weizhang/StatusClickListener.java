package cn.callalin.android.common.weizhang;

import android.view.View;

/** The status button: queries again. */
class StatusClickListener implements View.OnClickListener {
    private final WeizhangList owner;

    StatusClickListener(WeizhangList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.refreshData();
    }
}
