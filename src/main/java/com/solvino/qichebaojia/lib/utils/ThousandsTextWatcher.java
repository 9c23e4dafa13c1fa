/*
 * Reformats an EditText's number with US thousands separators after each edit. It strips commas,
 * parses the text to a long, rewrites the field and puts the cursor at the end. The new value is
 * then reported through onValueChanged.
 */
package com.solvino.qichebaojia.lib.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import cn.callalin.android.core.utils.NumberUtils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * 千分位展示的 TextWatcher<br>
 * 避免 setText 引起的重复回调<br>
 * 支持回调每次文本修改后添加千分位后的实际数字
 */
public class ThousandsTextWatcher extends SimpleTextWatcher {

    EditText editText;
    boolean isUpdating = false;
    NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
    long currentValue;

    protected void onValueChanged(long value) {

    }

    public ThousandsTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // setText below fires afterTextChanged again. This flag makes that nested call return at
        // once.
        if (isUpdating) {
            return;
        }

        long newValue = parseValue(s);

        // Rewrites only when the value changes. For example, "12345" becomes "12,345". Because
        // currentValue starts at 0, text that parses to 0 is left as typed.
        if (newValue != currentValue) {
            isUpdating = true;

            currentValue = newValue;
            editText.setText(numberFormat.format(newValue));
            editText.setSelection(editText.length());

            onValueChanged(newValue);

            isUpdating = false;
        }
    }

    private long parseValue(Editable s) {
        String originStr = s.toString().trim();
        originStr = TextUtils.isEmpty(originStr) ? originStr : originStr.replace(",", "");
        // Text that cannot be parsed counts as 0.
        return NumberUtils.parseLong(originStr, 0L);
    }
}
