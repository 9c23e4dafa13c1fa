package cn.callalin.android.account.one_key_login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.ui.framework.mvp.BaseView;

/**
 * The one-key sign-in page: title, the number offered, the one-key button, the way to another
 * number and the agreements.
 */
public class QuickLoginView extends LinearLayout implements BaseView {

    private final TextView btnBack;
    private final TextView title;
    private final TextView phoneNumber;
    private final Button btnOneKeyLogin;
    private final TextView btnNormalLogin;
    private final TextView regUserAgreement;
    private final TextView regChinaMobileAgreement;

    public QuickLoginView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = DimenUtils.dip2px(16);
        setPadding(pad, pad, pad, pad);

        btnBack = new TextView(context);
        btnBack.setText("返回");
        addView(btnBack);

        title = new TextView(context);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        addView(title);

        phoneNumber = new TextView(context);
        phoneNumber.setGravity(Gravity.CENTER);
        phoneNumber.setPadding(0, pad, 0, pad);
        addView(phoneNumber);

        btnOneKeyLogin = new Button(context);
        btnOneKeyLogin.setText("本机号码一键登录");
        addView(btnOneKeyLogin);

        btnNormalLogin = new TextView(context);
        btnNormalLogin.setText("其他手机号登录");
        btnNormalLogin.setGravity(Gravity.CENTER);
        btnNormalLogin.setPadding(0, pad, 0, pad);
        addView(btnNormalLogin);

        regUserAgreement = new TextView(context);
        regUserAgreement.setText("《用户服务协议》");
        regUserAgreement.setTextColor(Color.parseColor("#1E88E5"));
        addView(regUserAgreement);

        regChinaMobileAgreement = new TextView(context);
        regChinaMobileAgreement.setTextColor(Color.parseColor("#1E88E5"));
        addView(regChinaMobileAgreement);
    }

    @Override
    public View getView() {
        return this;
    }

    public View getBtnBack() {
        return btnBack;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getPhoneNumber() {
        return phoneNumber;
    }

    public View getBtnOneKeyLogin() {
        return btnOneKeyLogin;
    }

    public View getBtnNormalLogin() {
        return btnNormalLogin;
    }

    public View getRegUserAgreement() {
        return regUserAgreement;
    }

    public TextView getRegChinaMobileAgreement() {
        return regChinaMobileAgreement;
    }
}
