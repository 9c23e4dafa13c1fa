package cn.callalin.android.common.weizhang;

import android.view.View;

/** The query button: queries the car's violations again. */
class DetailClickListener implements View.OnClickListener {
    private final WeizhangList owner;

    DetailClickListener(WeizhangList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.refreshData();
    }
}
