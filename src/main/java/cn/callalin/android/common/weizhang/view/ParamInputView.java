package cn.callalin.android.common.weizhang.view;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.sdk.weizhang.model.ParamItem;
import cn.callalin.sdk.weizhang.model.exception.ValidationException;

/** One query field the city's traffic bureau asks for (engine number, frame number...). */
public class ParamInputView extends LinearLayout {
    private final ParamItem item;
    private final EditText edit;

    public ParamInputView(Context context, ParamItem item) {
        super(context);
        this.item = item;
        setOrientation(HORIZONTAL);
        setPadding(24, 12, 24, 12);
        TextView label = new TextView(context);
        label.setText(item.getName());
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        edit = new EditText(context);
        edit.setSingleLine(true);
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        edit.setHint(item.getHint());
        addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public String getKey() {
        return item.getKey();
    }

    public String getValue() {
        return edit.getText().toString().trim();
    }

    public void setValue(String value) {
        edit.setText(value);
    }

    /** Checks the input against the field's rule. */
    public void validate() throws ValidationException {
        String error = item.check(getValue());
        if (error != null) {
            throw new ValidationException(error);
        }
    }
}
