package cn.callalin.kaka.android;

import android.view.View;

/** The car number in the title: edit the car. */
final class TopTitleClickListener implements View.OnClickListener {

    private final WeizhangList list;

    TopTitleClickListener(WeizhangList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        CarInfoMissedPositiveListener.openEditCar(list);
    }
}
