package cn.callalin.android.common.activity;

import android.view.View;

/** Back button of the city picker. */
class BackClickListener2 implements View.OnClickListener {
    private final SelectCity activity;

    BackClickListener2(SelectCity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
