package cn.callalin.kaka.android;

import android.view.View;

/** Back of the bureau list. */
final class JiaoGuanJuInfoBackClickListener implements View.OnClickListener {

    private final JiaoGuanJuInfo activity;

    JiaoGuanJuInfoBackClickListener(JiaoGuanJuInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
