package com.solvino.qichebaojia.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * A radio group whose buttons wrap onto new lines (buttons may sit in nested layouts): one
 * checked at a time, changes reported to the listener.
 */
public class FlowRadioGroup extends android.widget.LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(FlowRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener listener;
    private int checkedId = View.NO_ID;
    private boolean updating;

    public FlowRadioGroup(Context context) {
        this(context, null);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void check(int id) {
        if (id == checkedId) {
            return;
        }
        checkedId = id;
        updating = true;
        apply(this);
        updating = false;
        if (listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }

    private void apply(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                final RadioButton button = (RadioButton) child;
                button.setChecked(button.getId() == checkedId);
                button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                        if (isChecked && !updating) {
                            check(b.getId());
                        }
                    }
                });
            } else if (child instanceof ViewGroup) {
                apply((ViewGroup) child);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        apply(this);
    }
}
