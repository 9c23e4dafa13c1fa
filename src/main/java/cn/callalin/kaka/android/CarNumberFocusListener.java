package cn.callalin.kaka.android;

import android.view.View;

/** Leaving the car number field turns what was typed to upper case. */
final class CarNumberFocusListener implements View.OnFocusChangeListener {

    private final AllCarInformation info;

    CarNumberFocusListener(AllCarInformation info) {
        this.info = info;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String text = info.carNumberEdit.getText().toString();
            String upper = text.toUpperCase();
            if (!upper.equals(text)) {
                info.carNumberEdit.setText(upper);
            }
        }
    }
}
