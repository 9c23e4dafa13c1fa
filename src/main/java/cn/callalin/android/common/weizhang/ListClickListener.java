package cn.callalin.android.common.weizhang;

import android.view.View;

/** The car bar leads back to the car list. */
class ListClickListener implements View.OnClickListener {
    private final WeizhangList owner;

    ListClickListener(WeizhangList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
