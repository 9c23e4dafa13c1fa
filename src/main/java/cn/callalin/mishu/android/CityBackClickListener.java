package cn.callalin.mishu.android;

import android.view.View;

/** Back of the city picker. */
final class CityBackClickListener implements View.OnClickListener {

    private final SelectCity activity;

    CityBackClickListener(SelectCity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
