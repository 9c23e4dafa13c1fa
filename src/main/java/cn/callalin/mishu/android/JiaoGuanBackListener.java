package cn.callalin.mishu.android;

import android.view.View;

/** Back of the bureau list. */
final class JiaoGuanBackListener implements View.OnClickListener {

    private final JiaoGuanJuInfo activity;

    JiaoGuanBackListener(JiaoGuanJuInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
