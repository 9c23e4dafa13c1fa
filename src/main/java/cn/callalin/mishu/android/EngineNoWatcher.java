package cn.callalin.mishu.android;

import android.text.Editable;
import android.text.TextWatcher;

/** The engine number as it is typed. */
final class EngineNoWatcher implements TextWatcher {

    private final EditCar activity;

    EngineNoWatcher(EditCar activity) {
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
        activity.car.setEngineNo(s.toString().trim().toUpperCase());
    }
}
