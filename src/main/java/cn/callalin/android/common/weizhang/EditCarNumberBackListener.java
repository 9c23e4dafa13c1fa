package cn.callalin.android.common.weizhang;

import android.view.View;

/** Back button of the plate editor. */
class EditCarNumberBackListener implements View.OnClickListener {
    private final EditCarNumber owner;

    EditCarNumberBackListener(EditCarNumber owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
