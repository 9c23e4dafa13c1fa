package cn.callalin.android.common.weizhang;

import android.view.View;

/** Save button of the plate editor. */
class EditCarNumberSaveListener implements View.OnClickListener {
    private final EditCarNumber owner;

    EditCarNumberSaveListener(EditCarNumber owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EditCarNumber.saveCarNumber(owner);
    }
}
