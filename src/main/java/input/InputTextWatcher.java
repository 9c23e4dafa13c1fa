package input;

import android.text.Editable;

import com.solvino.qichebaojia.lib.utils.SimpleTextWatcher;

/**
 * Keeps a form field's text clean as it is typed: leading spaces are dropped.
 */
public class InputTextWatcher extends SimpleTextWatcher {
    @Override
    public void afterTextChanged(Editable s) {
        int start = 0;
        while (start < s.length() && Character.isWhitespace(s.charAt(start))) {
            start++;
        }
        if (start > 0) {
            s.delete(0, start);
        }
    }
}
