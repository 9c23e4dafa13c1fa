package cn.callalin.kaka.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.kaka.android.R;
import cn.callalin.sdk.weizhang.model.ParamInfo;
import cn.callalin.sdk.weizhang.model.exception.RuleValidationException;

/**
 * One input row of the car editors for a city's query parameter: its label, the typed value
 * (upper case), and an optional tip under it.
 */
public class CarInfoItemView extends LinearLayout {

    private final ParamInfo param;
    private final EditText valueEdit;

    public CarInfoItemView(Context context, ParamInfo param, String tip) {
        super(context);
        this.param = param;
        setOrientation(VERTICAL);
        View view = View.inflate(context, R.layout.car_param_row, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((TextView) view.findViewById(R.id.car_info_item_label)).setText(param.getName());
        valueEdit = (EditText) view.findViewById(R.id.car_info_item_value);
        valueEdit.setHint(param.getHint());
        TextView tipText = (TextView) view.findViewById(R.id.car_info_item_tip);
        if (TextUtils.isEmpty(tip)) {
            tipText.setVisibility(GONE);
        } else {
            tipText.setVisibility(VISIBLE);
            tipText.setText(tip);
        }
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

    public void validate() throws RuleValidationException {
        String message = param.check(String.valueOf(getValue()));
        if (message != null) {
            throw new RuleValidationException(message);
        }
    }
}
