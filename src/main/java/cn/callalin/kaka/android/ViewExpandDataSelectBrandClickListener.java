package cn.callalin.kaka.android;

import android.view.View;

/** The top button of the rescue list: choose the car brand. */
final class ViewExpandDataSelectBrandClickListener implements View.OnClickListener {

    private final ViewExpandData activity;

    ViewExpandDataSelectBrandClickListener(ViewExpandData activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewExpandData.selectCarBrand(activity);
    }
}
