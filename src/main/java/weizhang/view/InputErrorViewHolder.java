/*
 * Builds the view shown when a violation query reports wrong vehicle input: the title names which
 * field is wrong and the button opens car editing for the host fragment's car. The view is
 * inflated on the first bind and reused until recycle drops it.
 */
package weizhang.view;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.activities.EditCarActivity;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.views.SubmitButton;
import cn.callalin.calmetec.weizhang.model.WeiZhangQueryModel;

import calmetec.weizhang.ui.WeiZhangInfoFragment;

import java.util.Locale;

/**
 * 输入错误UI控制类
 */
public class InputErrorViewHolder {

    private static final String TAG = "InputErrorViewHolder";
    private static final String ERROR_MESSAGE_FORMAT = "您输入的 <b><tt>%s</tt></b> 有误";
    // 标题
    private TextView titleView;
    // 编辑按钮
    private SubmitButton submitButton;

    private View rootView;

    private WeiZhangInfoFragment host;

    public InputErrorViewHolder(WeiZhangInfoFragment host) {
        this.host = host;
    }

    public View bind(WeiZhangQueryModel queryModel) {
        // Lazy inflation; after recycle the next bind inflates a fresh view with the host's
        // current context.
        if (rootView == null) {
            initView();
        }

        titleView.setText(buildErrorText(queryModel));

        // Each bind replaces the previous listener; car number and type are read from the host
        // when the button is clicked.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditCarActivity.startForCar(host.getContext(), host.getCarNo(), host.getCarType());
                CalmetecUtils.ViolationList.clickGoModify();
            }
        });

        return rootView;

    }

    /**
     * 清除相关引用
     */
    public void recycle() {
        // Only drops references; the next bind inflates and looks up the views again.
        rootView = null;
        titleView = null;
        submitButton = null;
    }

    private View initView() {
        rootView = View.inflate(host.getContext(), R.layout.calmetec__view_weizhang_list_input_error, null);
        titleView = (TextView) rootView.findViewById(R.id.weizhang_list_input_error_title);
        submitButton = (SubmitButton) rootView.findViewById(R.id.weizhang_list_input_error_edit) ;
        return rootView;
    }

    private static String buildErrorText(WeiZhangQueryModel data) {
        String rs;

        // An engine-number error wins over a frame-number error when both flags are set; with
        // neither set the generic message is used.
        if (data.isEinError()) {
            // fromHtml followed by toString yields the formatted message with its tags removed, so
            // the title is set as plain text.
            rs = Html.fromHtml(
                    String.format(Locale.getDefault(), InputErrorViewHolder.ERROR_MESSAGE_FORMAT,
                            "发动机号"))
                    .toString();
        } else if (data.isVinError()) {
            rs = Html.fromHtml(
                    String.format(Locale.getDefault(), InputErrorViewHolder.ERROR_MESSAGE_FORMAT,
                            "车架号"))
                    .toString();
        } else {
            rs = "您输入的车辆信息有误";
        }

        return rs;
    }
}
