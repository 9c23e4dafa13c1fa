package cn.callalin.android.common.weizhang;

import android.view.View;

/** Save button of the car editor. */
class EditCarSaveListener implements View.OnClickListener {
    private final EditCar owner;

    EditCarSaveListener(EditCar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EditCar.hideKeyboardAndSave(owner);
    }
}
