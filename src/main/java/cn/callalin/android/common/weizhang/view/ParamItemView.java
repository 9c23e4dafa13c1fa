package cn.callalin.android.common.weizhang.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.kaka.android.R;
import cn.callalin.sdk.weizhang.model.ParamInfo;
import cn.callalin.sdk.weizhang.model.exception.ValidationException;

/** One input row of the per-bureau car form: label and value of a bureau parameter. */
public class ParamItemView extends LinearLayout {

    private final ParamInfo param;
    private final EditText valueEdit;

    public ParamItemView(Context context, ParamInfo param) {
        super(context);
        this.param = param;
        setOrientation(VERTICAL);
        View view = View.inflate(context, R.layout.car_info_item, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((TextView) view.findViewById(R.id.car_info_item_label)).setText(param.getName());
        view.findViewById(R.id.car_info_item_tip).setVisibility(GONE);
        valueEdit = (EditText) view.findViewById(R.id.car_info_item_value);
        valueEdit.setHint(param.getHint());
    }

    public String getKey() {
        return param.getKey();
    }

    public Object getValue() {
        return valueEdit.getText().toString().trim().toUpperCase();
    }

    public void setValue(String value) {
        valueEdit.setText(value);
    }

    public void validate() throws ValidationException {
        String message = param.check(String.valueOf(getValue()));
        if (message != null) {
            throw new ValidationException(message);
        }
    }
}
