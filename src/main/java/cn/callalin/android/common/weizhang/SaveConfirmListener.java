package cn.callalin.android.common.weizhang;

import android.content.DialogInterface;

/** "Save" in the unsaved-changes dialog. */
class SaveConfirmListener implements DialogInterface.OnClickListener {
    private final EditCar owner;

    SaveConfirmListener(EditCar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditCar.hideKeyboardAndSave(owner);
    }
}
