package cn.callalin.mishu.android;

import android.view.View;

/** Back of the prefix picker. */
final class PrefixBackClickListener implements View.OnClickListener {

    private final SelectCarNumerPrefix activity;

    PrefixBackClickListener(SelectCarNumerPrefix activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
