package cn.callalin.mishu.android;

import android.text.Editable;
import android.text.TextWatcher;

/** The frame number as it is typed. */
final class FrameNoWatcher implements TextWatcher {

    private final EditCar activity;

    FrameNoWatcher(EditCar activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.car.setFrameNo(s.toString().trim().toUpperCase());
    }
}
