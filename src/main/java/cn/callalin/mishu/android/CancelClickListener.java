package cn.callalin.mishu.android;

import android.view.View;

/** Back of the number editor: nothing changes. */
final class CancelClickListener implements View.OnClickListener {

    private final EditCarNumber activity;

    CancelClickListener(EditCarNumber activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(EditCarNumber.RESULT_CANCELED);
        activity.finish();
    }
}
