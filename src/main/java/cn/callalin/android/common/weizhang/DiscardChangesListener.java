package cn.callalin.android.common.weizhang;

import android.content.DialogInterface;

/** "Cancel" in the unsaved-changes dialog drops the changes. */
class DiscardChangesListener implements DialogInterface.OnClickListener {
    private final EditCar owner;

    DiscardChangesListener(EditCar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.finish();
    }
}
