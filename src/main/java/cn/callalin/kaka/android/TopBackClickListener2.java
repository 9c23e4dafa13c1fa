package cn.callalin.kaka.android;

import android.view.View;

/** Back of the bureau list. */
final class TopBackClickListener2 implements View.OnClickListener {

    private final JiaoGuanJuInfo activity;

    TopBackClickListener2(JiaoGuanJuInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
