package cn.callalin.kaka.android;

import android.view.View;

/** "刷新" of the violation list: query again. */
final class WeizhangListRefreshClickListener implements View.OnClickListener {

    private final WeizhangList list;

    WeizhangListRefreshClickListener(WeizhangList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.doRefreshWeizhang();
    }
}
