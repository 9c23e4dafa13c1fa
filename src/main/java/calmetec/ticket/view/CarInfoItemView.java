/*
 * Builds one editable row for an InputInfo: a name label, a text field prefilled with any stored
 * value, a hint and a length cap taken from the info's length, and an optional help icon chosen by
 * the info's param. getErrorHint, getInputValue and isInputEmpty read the field's current text. A
 * length of 99 drops the number from the hint and skips the minimum-length check.
 */
package calmetec.ticket.view;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.ticket.activity.AddTicketInfoActivity;
import cn.callalin.calmetec.ticket.model.InputInfo;
import cn.callalin.calmetec.weizhang.view.ImageDialog;

import calmetec.ticket.constants.FileTypeMapper;

/**
 * 车辆信息卡组件
 * <p/>
 * 车架号/发动机号信息卡展示
 */
public class CarInfoItemView {

    private AddTicketInfoActivity activity;
    private InputInfo inputInfo;
    private View rootView;
    private TextView nameView;
    private EditText numberInput;
    private ImageView iconView;

    /**
     * Package-private; CarInfoSection creates these, and initView must run before initData.
     */
    CarInfoItemView(AddTicketInfoActivity activity, InputInfo inputInfo) {
        this.activity = activity;
        this.inputInfo = inputInfo;
        initView();
        initData();
    }

    private void initData() {
        nameView.setText(inputInfo.getName());
        if (StringUtils.isNotEmpty(inputInfo.getValue())) {
            numberInput.setText(inputInfo.getValue());
        }

        numberInput.setHint(buildHint());

        InputFilter[] filters = new InputFilter[1];
        // Set after the prefilled value, so only text entered later is capped at getLength()
        // characters.
        filters[0] = new InputFilter.LengthFilter(inputInfo.getLength());
        numberInput.setFilters(filters);

        final Drawable iconDrawable = FileTypeMapper.getInputParamIcon(inputInfo.getParam());
        // A param without a help image hides the icon, and then no click listener is set.
        if (iconDrawable == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageDialog imageDialog = new ImageDialog(activity);
                    imageDialog.setImageDrawable(iconDrawable);
                    imageDialog.show();
                }
            });
        }
    }

    public View getRootView() {
        return rootView;
    }

    public String getInputValue() {
        return numberInput.getText().toString();
    }

    /**
     * check输入框是否合法
     *
     * @return null, if inputInfo is valid.
     */
    public String getErrorHint() {
        String value = numberInput.getText().toString();
        // Fails on empty text, or, unless the length is 99, on text shorter than the length: with
        // length 6 and name X, "12345" returns the hint "6X" and "123456" returns null.
        if (TextUtils.isEmpty(value) ||
                (inputInfo.getLength() != 99 && value.length() < inputInfo.getLength())) {
            // The hint doubles as the error message; setHint in initData keeps it non-null.
            CharSequence result = numberInput.getHint();
            return result.toString();
        }

        return null;
    }

    public boolean isInputEmpty() {
        return StringUtils.isEmpty(numberInput.getText().toString());
    }

    private void initView() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.calmetec__layout_ticket_add_car_info, null);
        nameView = (TextView) rootView.findViewById(R.id.ticket_add_car_info_name);
        numberInput = (EditText) rootView.findViewById(R.id.ticket_add_car_info_number);
        iconView = (ImageView) rootView.findViewById(R.id.ticket_add_car_info_icon);
    }

    // Builds the hint text from the input info.
    private String buildHint() {
        // No separator is added: length 17 and name N give "17N", while length 99 gives just "N".
        return inputInfo.getLength() == 99 ? "" + inputInfo.getName() :
                "" + inputInfo.getLength() + "" + inputInfo.getName();
    }

}
