package cn.callalin.android.optimus.lib.collector;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A typed field (e.g. mileage) edited in a dialog, with a unit shown after the value.
 */
public class EditTextCollector extends Collector {
    private String text;
    private int maxLength;
    private String unit;
    private int inputType;

    public EditTextCollector(Activity activity, int popupLayout, String label) {
        super(activity, popupLayout, label, null);
    }

    public EditTextCollector setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public EditTextCollector setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    public EditTextCollector setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public boolean hasValue() {
        return text != null && text.length() > 0;
    }

    @Override
    public String getDisplayValue() {
        return hasValue() ? text + (unit == null ? "" : unit) : null;
    }

    @Override
    public String getHint() {
        return "请输入" + label;
    }

    @Override
    public void collect() {
        View content = popupLayout != 0 ? LayoutInflater.from(activity).inflate(popupLayout, null) : null;
        LinearLayout row = new LinearLayout(activity);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad / 2, pad, 0);
        final EditText edit = new EditText(activity);
        if (inputType != 0) {
            edit.setInputType(inputType);
        }
        if (maxLength > 0) {
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        edit.setText(text);
        edit.setHint(getHint());
        row.addView(edit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (unit != null) {
            TextView unitView = new TextView(activity);
            unitView.setText(unit);
            row.addView(unitView);
        }
        View dialogView = row;
        if (content instanceof ViewGroup) {
            ((ViewGroup) content).addView(row);
            dialogView = content;
        }
        new AlertDialog.Builder(activity).setTitle(label).setView(dialogView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        text = edit.getText().toString().trim();
                        notifyValueChanged();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
