package cn.callalin.android.common.chexianjisuan;

import android.view.View;

/** Back button of the plate-prefix picker. */
class PrefixBackClickListener implements View.OnClickListener {
    private final SelectCarNumerPrefix activity;

    PrefixBackClickListener(SelectCarNumerPrefix activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
