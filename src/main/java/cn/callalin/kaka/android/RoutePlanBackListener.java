package cn.callalin.kaka.android;

import android.view.View;

/** Back of the route details. */
final class RoutePlanBackListener implements View.OnClickListener {

    private final RoutePlanDetail detail;

    RoutePlanBackListener(RoutePlanDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        detail.finish();
    }
}
