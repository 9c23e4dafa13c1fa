package cn.callalin.android.common.weizhang;

import android.view.View;

/** Back button of the car editor: asks before dropping changes. */
class EditCarBackListener implements View.OnClickListener {
    private final EditCar owner;

    EditCarBackListener(EditCar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.changed || owner.car.isHasChangedForWeizhang()) {
            owner.showSaveConfirm();
        } else {
            owner.finish();
        }
    }
}
