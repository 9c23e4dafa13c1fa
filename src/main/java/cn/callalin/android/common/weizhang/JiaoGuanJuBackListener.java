package cn.callalin.android.common.weizhang;

import android.view.View;

/** Back button of the traffic-bureau page. */
class JiaoGuanJuBackListener implements View.OnClickListener {
    private final JiaoGuanJuInfo owner;

    JiaoGuanJuBackListener(JiaoGuanJuInfo owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
