package cn.callalin.kaka.android;

import android.view.View;

/** Back of the violation list. */
final class WeizhangListBackClickListener implements View.OnClickListener {

    private final WeizhangList list;

    WeizhangListBackClickListener(WeizhangList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.finish();
    }
}
