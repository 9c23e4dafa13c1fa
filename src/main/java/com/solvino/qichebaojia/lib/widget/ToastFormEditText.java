package com.solvino.qichebaojia.lib.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * A form field that checks its own input by its input type: a phone number must be 11 digits
 * starting with 1, a number must be greater than 0, text must not be empty. validate(true)
 * shows a toast naming the field (its hint) when the input is not valid.
 */
public class ToastFormEditText extends EditText {

    public ToastFormEditText(Context context) {
        super(context);
    }

    public ToastFormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isInputValid() {
        String text = getText() == null ? "" : getText().toString().trim();
        int cls = getInputType() & InputType.TYPE_MASK_CLASS;
        if (cls == InputType.TYPE_CLASS_PHONE) {
            return text.matches("1\\d{10}");
        }
        if (cls == InputType.TYPE_CLASS_NUMBER) {
            try {
                return Double.parseDouble(text) > 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return text.length() > 0;
    }

    public boolean validate(boolean showToast) {
        boolean valid = isInputValid();
        if (!valid && showToast) {
            CharSequence hint = getHint();
            Toast.makeText(getContext(), hint != null ? "请输入正确的" + hint.toString().replace("请输入", "") : "请检查输入",
                    Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    public boolean isValid(boolean showToast) {
        return validate(showToast);
    }

    public void addWatcher(TextWatcher watcher) {
        addTextChangedListener(watcher);
    }

    public void addInputWatcher(TextWatcher watcher) {
        addTextChangedListener(watcher);
    }
}
