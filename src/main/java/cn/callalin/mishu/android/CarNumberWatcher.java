package cn.callalin.mishu.android;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the typed number in upper case. */
final class CarNumberWatcher implements TextWatcher {

    private final EditCarNumber activity;

    CarNumberWatcher(EditCarNumber activity) {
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
        String text = s.toString();
        String upper = text.toUpperCase();
        if (!upper.equals(text)) {
            s.replace(0, s.length(), upper);
        }
    }
}
