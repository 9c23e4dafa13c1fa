package cn.callalin.android.common.weizhang;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the typed plate in upper case. */
class CarNumberTextWatcher implements TextWatcher {
    private final EditCarNumber owner;

    CarNumberTextWatcher(EditCarNumber owner) {
        this.owner = owner;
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
        if (!text.equals(upper)) {
            int selection = owner.numberEdit.getSelectionStart();
            s.replace(0, s.length(), upper);
            owner.numberEdit.setSelection(Math.min(selection, s.length()));
        }
    }
}
