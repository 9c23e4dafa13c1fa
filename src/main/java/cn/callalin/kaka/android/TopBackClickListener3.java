package cn.callalin.kaka.android;

import android.view.View;

/** Back of the violation list. */
final class TopBackClickListener3 implements View.OnClickListener {

    private final WeizhangList list;

    TopBackClickListener3(WeizhangList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.finish();
    }
}
