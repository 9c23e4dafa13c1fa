package cn.callalin.android.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.CheckSmsResponse;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.utils.MainThreadUtils;

/**
 * Phone number screen: SMS sign-in (type 1) or binding a phone to a third-party sign-in (type 2).
 * Stand-in for the SMS service: the code "sent" is shown in a toast, and the account is made
 * from the number the user typed.
 */
public class ValidationActivity extends AccountBaseActivity {

    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_BIND_PHONE = 2;
    public static final String EXTRA_MODEL = "__key_extra_model__";
    private static final String EXTRA_TYPE = "__validation_type__";
    private static final String EXTRA_TITLE = "__validation_title__";
    private static final String EXTRA_CHECK_SMS = "__check_sms_response__";

    private EditText phoneInput;
    private EditText codeInput;
    private String sentCode;
    private String sentPhone;
    private int type;
    private boolean signedIn;

    /** Builds the intent that opens this screen. */
    public static class ValidationActivityBuilder {
        private final Context context;
        private int type = TYPE_LOGIN;
        private String title;
        private CheckSmsResponse checkSmsResponse;

        public ValidationActivityBuilder(Context context) {
            this.context = context;
        }

        public ValidationActivityBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public ValidationActivityBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ValidationActivityBuilder setCheckSmsResponse(CheckSmsResponse checkSmsResponse) {
            this.checkSmsResponse = checkSmsResponse;
            return this;
        }

        public Intent build() {
            Intent intent = new Intent(context, ValidationActivity.class);
            intent.putExtra(EXTRA_TYPE, type);
            intent.putExtra(EXTRA_TITLE, title);
            if (checkSmsResponse != null) {
                intent.putExtra(EXTRA_CHECK_SMS, checkSmsResponse);
            }
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_LOGIN);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title != null ? title : (type == TYPE_BIND_PHONE ? "绑定手机" : "登录"));

        int pad = DimenUtils.dip2px(16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        phoneInput = new EditText(this);
        phoneInput.setHint("请输入手机号");
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(phoneInput);

        LinearLayout codeRow = new LinearLayout(this);
        codeRow.setOrientation(LinearLayout.HORIZONTAL);
        codeRow.setGravity(Gravity.CENTER_VERTICAL);
        codeInput = new EditText(this);
        codeInput.setHint("请输入验证码");
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeRow.addView(codeInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(this);
        sendButton.setText("获取验证码");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        codeRow.addView(sendButton);
        root.addView(codeRow);

        Button submit = new Button(this);
        submit.setText(type == TYPE_BIND_PHONE ? "绑定" : "登录");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(submit);

        TextView hint = new TextView(this);
        hint.setText("未注册的手机号验证后将自动注册");
        root.addView(hint);
        setContentView(root);
    }

    private String typedPhone() {
        return phoneInput.getText().toString().trim();
    }

    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private void sendCode() {
        String phone = typedPhone();
        if (!isPhone(phone)) {
            MainThreadUtils.showToast("请输入正确的手机号");
            return;
        }
        sentPhone = phone;
        sentCode = String.format(Locale.US, "%04d", new Random().nextInt(10000));
        MainThreadUtils.showLongToast("验证码已发送：" + sentCode);
    }

    private void submit() {
        String phone = typedPhone();
        if (!isPhone(phone)) {
            MainThreadUtils.showToast("请输入正确的手机号");
            return;
        }
        if (sentCode == null || !phone.equals(sentPhone)) {
            MainThreadUtils.showToast("请先获取验证码");
            return;
        }
        if (!sentCode.equals(codeInput.getText().toString().trim())) {
            MainThreadUtils.showToast("验证码错误");
            return;
        }
        AuthUser user = new AuthUser();
        user.setPhone(phone);
        user.setCallalinId(idOf(phone));
        user.setNickname("用户" + phone.substring(phone.length() - 4));
        user.setAuthToken(UUID.randomUUID().toString().replace("-", ""));
        signedIn = true;
        AccountManager.getInstance().onLoginSuccess(user);
    }

    /** Stable account id of a phone number. */
    private static String idOf(String phone) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(phone.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02x", d[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return phone;
        }
    }

    @Override
    protected void onDestroy() {
        if (!signedIn && isFinishing()) {
            AccountManager.getInstance().onLoginCancel();
        }
        super.onDestroy();
    }

    @Override
    public String getStatName() {
        return type == TYPE_BIND_PHONE ? "绑定手机" : "短信登录";
    }
}
