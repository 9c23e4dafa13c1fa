package cn.callalin.android.common.weizhang;

import android.view.View;

/** Back button of the car picker. */
class SelectCarBackListener implements View.OnClickListener {
    private final SelectCar owner;

    SelectCarBackListener(SelectCar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
