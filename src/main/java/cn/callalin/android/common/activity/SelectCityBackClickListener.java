package cn.callalin.android.common.activity;

import android.view.View;

/** Back button of the city picker. */
class SelectCityBackClickListener implements View.OnClickListener {
    private final SelectCity activity;

    SelectCityBackClickListener(SelectCity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
