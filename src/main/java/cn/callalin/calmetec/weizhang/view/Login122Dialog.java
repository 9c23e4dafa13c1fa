/*
 * Shows a dialog for logging in to a 122 traffic account for one car, with captcha handling and an
 * optional sliding-code step. The constructor reads the saved account for the car from preferences
 * and fills the fields; onStart then loads a captcha, registers a local broadcast receiver and
 * applies texts from the remote config. On submit, the fields are checked and copied into the
 * shared loginModel. After that, either the dialog is hidden and SlidingCodeActivity runs, and its
 * broadcast starts LoginTask, or LoginTask runs at once. On success the account is saved, the
 * dialog closes and the cookie is broadcast; on failure an error shows and a new captcha is
 * loaded. Call setClearPassword and setUseConfigText before the dialog starts, because onStart
 * reads them.
 */
package cn.callalin.calmetec.weizhang.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import task.ApiTask;
import task.TaskRunner;
import display.DisplayUtils;
import app.config.CalmetecConfigManager;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.entity.Captcha122Model;
import cn.callalin.calmetec.entity.Login122Model;
import cn.callalin.calmetec.entity.Login122Response;
import cn.callalin.calmetec.entity.LoginDialogTextConfig;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.PreferenceUtils;
import cn.callalin.calmetec.utils.LocalBroadcastUtils;
import cn.callalin.calmetec.utils.ToastUtils;
import cn.callalin.calmetec.utils.WzBroadcastReceiver;
import cn.callalin.calmetec.views.SubmitButton;
import cn.callalin.calmetec.weizhang.activity.PasswordForgetActivity;
import cn.callalin.calmetec.weizhang.activity.SlidingCodeActivity;
import vehicle.VehicleRepository;
import query122.Query122Api;
import validator.IdCardValidator;
import weizhang.nav.CityAreaMapper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Login122Dialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "Login122Dialog";

    /**
     * Intent extra key for the new password in the reset-password broadcast that the receiver
     * handles.
     */
    public static final String RESET_PASSWORD_KEY = "reset_password_key_new_password";

    private ImageView finishButton;
    private TextView inputTip;

    private View captchaLayout;
    private ImageView captchaImage;
    private TextView refreshCaptchaButton;
    private EditText captchaInput;
    private EditText idCodeInput;
    private EditText passwordInput;
    private TextView forgetPasswordButton;

    private TextView errorTips;
    private SubmitButton submitButton;
    private TextView submitTips;

    private static final String ID_CODE_TIP_FORMAT = "登录交管局122账号(%s) 查看违章详情";

    private static final String DEFAULT_TIP_TEXT = "登录交管局122账号查看违章详情";

    private static final String MASKED_PASSWORD = "********";

    /**
     * A saved password of exactly this length counts as already encrypted and is shown masked
     * instead of in plain text.
     */
    private static final int ENCRYPTED_PASSWORD_LENGTH = 32;

    /**
     * Stays null until a captcha load succeeds, and login refuses to run while it is null; its
     * cookie is sent again on each captcha reload and copied into the login request.
     */
    private Captcha122Model captcha;
    private WzBroadcastReceiver receiver;
    private String url122;
    /**
     * One model object serves every attempt: login() fills it, and LoginTask receives it either
     * directly or after the sliding-code broadcast, where it may replace the cookie.
     */
    private Login122Model loginModel = new Login122Model();
    private String cityCode;
    private String phoneNumber;
    private String idCode;
    private String password;
    private String carNo;
    private String name;
    private boolean clearPassword;
    private boolean useConfigText;
    /**
     * Read in login() when the user submits, so it can be changed while the dialog is showing.
     */
    private boolean slidingCodeRequired;

    /**
     * loadUserInfo has to run before bindViews, since bindViews fills the ID field, the password
     * field and the tip from the values it loads.
     */
    public Login122Dialog(Context context, String carNo) {
        super(context, R.style.CalmetecDialogNoTitleStyle);
        loadUserInfo(carNo);
        View content = View.inflate(context, R.layout.calmetec__dialog_query_122_login, null);
        setContentView(content);
        bindViews(content);
        LogUtils.d(TAG, "Login122Dialog idCode=" + maskIdCode(idCode) + " carNo=" + carNo
                + " cityCode=" + cityCode + " phoneNumber=" + phoneNumber);
    }

    public void setFinishListener(View.OnClickListener finishListener) {
        finishButton.setOnClickListener(finishListener);
    }

    public void setClearPassword(boolean clearPassword) {
        this.clearPassword = clearPassword;
    }

    public void setUseConfigText(boolean useConfigText) {
        this.useConfigText = useConfigText;
    }

    public void setSlidingCodeRequired(boolean slidingCodeRequired) {
        this.slidingCodeRequired = slidingCodeRequired;
    }

    /**
     * The first two characters of the car number are looked up as a city name and then turned into
     * cityCode. The saved value is split on "|" as idCode|password|name|phoneNumber. With fewer
     * parts the caught exception leaves the later fields null; for example, "id|pw" sets idCode
     * and password, then fails on name.
     */
    private void loadUserInfo(String carNo) {
        if (!TextUtils.isEmpty(carNo)) {
            this.carNo = carNo;
            String province = carNo.substring(0, 2);
            String city = VehicleRepository.getInstance().getCityName(province);
            cityCode = CityAreaMapper.toCityCode(city);
            String userInfo = PreferenceUtils.getQuery122UserInfo(carNo);
            LogUtils.d(TAG, "initUserInfo carNo=" + carNo);
            if (!TextUtils.isEmpty(userInfo)) {
                try {
                    String[] infos = userInfo.split("\\|");
                    idCode = infos[0];
                    password = infos[1];
                    name = infos[2];
                    phoneNumber = infos[3];
                } catch (ArrayIndexOutOfBoundsException error) {
                    LogUtils.e(TAG, "initUserInfo, " + error);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    /**
     * Unregisters the receiver on every dismiss. The sliding-code path uses hide() instead, so the
     * receiver stays registered to get that activity's result.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        LocalBroadcastUtils.Companion.unregisterReceiver(getContext(), receiver);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.query_122_login_captcha_refresh_image) {
            loadCaptcha();
        } else if (viewId == R.id.query_122_login_password_forget) {
            openPasswordForget();
            CalmetecUtils.Login122Dialog.clickForgotPassword();
        } else if (viewId == R.id.query_122_login_submit) {
            login();
            CalmetecUtils.Login122Dialog.clickLogin122();
        } else if (viewId == R.id.query_122_login_captcha_input) {
            clearErrorBackground(v);
        } else if (viewId == R.id.query_122_login_password_input) {
            clearErrorBackground(v);
        }
    }

    private void bindViews(View content) {
        ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).width = DisplayUtils.dip2px(300.0F);
        setCancelable(false);
        finishButton = (ImageView) content.findViewById(R.id.query_122_login_finish);
        inputTip = (TextView) content.findViewById(R.id.query_122_login_input_tip);

        captchaLayout = content.findViewById(R.id.query_122_login_captcha_layout);
        captchaImage = (ImageView) content.findViewById(R.id.query_122_login_captcha_image);
        refreshCaptchaButton = (TextView) content.findViewById(R.id.query_122_login_captcha_refresh_image);
        captchaInput = (EditText) content.findViewById(R.id.query_122_login_captcha_input);
        idCodeInput = (EditText) content.findViewById(R.id.query_122_login_id_code_input);
        passwordInput = (EditText) content.findViewById(R.id.query_122_login_password_input);
        forgetPasswordButton = (TextView) content.findViewById(R.id.query_122_login_password_forget);

        errorTips = (TextView) content.findViewById(R.id.query_122_login_error_tips);
        submitButton = (SubmitButton) content.findViewById(R.id.query_122_login_submit);
        submitTips = (TextView) content.findViewById(R.id.query_122_login_submit_tips);
        // Runs after loadUserInfo, so the tip shows the masked saved ID, or an empty mask when no
        // ID is saved.
        inputTip.setText(String.format(ID_CODE_TIP_FORMAT, maskIdCode(idCode)));
        refreshCaptchaButton.getPaint().setFlags(refreshCaptchaButton.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        forgetPasswordButton.getPaint().setFlags(forgetPasswordButton.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setTypeface(Typeface.DEFAULT);
        // The literal text "null" counts as no value here, like an empty string. clearPassword is
        // still false during construction, so initData is where setClearPassword takes effect.
        if (!TextUtils.isEmpty(password)
                && !TextUtils.equals(password, "null")
                && !clearPassword) {
            String displayPassword = maskPassword(password);
            passwordInput.setText(displayPassword);
        }
        if (!TextUtils.isEmpty(idCode) && !TextUtils.equals(idCode, "null")) {
            idCodeInput.setText(idCode);
        }
        refreshCaptchaButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        captchaInput.setOnClickListener(this);
        captchaInput.addTextChangedListener(new ClearErrorWatcher(captchaInput));
        passwordInput.setOnClickListener(this);
        passwordInput.addTextChangedListener(new ClearErrorWatcher(passwordInput));
    }

    /**
     * Keeps the first four and last three characters, e.g. "ABCDEFGHIJ" becomes "ABCD***HIJ".
     * Input under four characters throws, which is caught, and returns "". For five or six
     * characters the two parts overlap, e.g. "ABCDE" becomes "ABCD***CDE".
     */
    private String maskIdCode(String idCode) {
        String maskedIdCode = "";
        if (!TextUtils.isEmpty(idCode)) {
            try {
                int length = idCode.length();
                String prefix = idCode.substring(0, 4);
                String suffix = idCode.substring(length - 3);
                maskedIdCode = prefix + "***" + suffix;
            } catch (StringIndexOutOfBoundsException error) {
                LogUtils.d(TAG, "maskIdCode, " + error);
            }
        }
        return maskedIdCode;
    }

    /**
     * The receiver holds the dialog and calls back with it as view. A reset clears the password
     * field and saves the new password alongside the saved ID, name and phone. A sliding-code
     * success shows the dialog again and logs in with the returned check data and cookie; a
     * failure only shows the dialog again.
     */
    private void registerReceiver() {
        receiver = new WzBroadcastReceiver<Login122Dialog>(this) {
            @Override
            public void onWzReceived(Login122Dialog view, @NotNull String action, @Nullable Intent intent) {
                if (TextUtils.equals(action, "cn.callalin.calmetec.ACTION_RESET_PASSWORD")) {
                    String newPassword = null;
                    if (intent != null) {
                        newPassword = intent.getStringExtra(RESET_PASSWORD_KEY);
                    }
                    view.passwordInput.setText("");
                    PreferenceUtils.saveQuery122UserInfo(view.carNo, view.idCode, newPassword, view.name, view.phoneNumber);
                    ToastUtils.showToast("您的122账号密码已重置");
                } else if (TextUtils.equals(action, "cn.callalin.calmetec.ACTION_SLIDING_CODE_SUCCESS")) {
                    view.show();
                    String checkData = null;
                    String cookie = null;
                    if (intent != null) {
                        checkData = intent.getStringExtra("key_check_data");
                        cookie = intent.getStringExtra("key_cookies_122");
                    }
                    TaskRunner.execute(new LoginTask(view, view.loginModel, checkData, cookie));
                    view.submitButton.startLoading();
                } else if (TextUtils.equals(action, "cn.callalin.calmetec.ACTION_SLIDING_CODE_FAILURE")) {
                    view.show();
                }
            }
        };
        LocalBroadcastUtils.Companion.registerReceiver(getContext(), receiver, "cn.callalin.calmetec.ACTION_RESET_PASSWORD",
                "cn.callalin.calmetec.ACTION_SLIDING_CODE_SUCCESS", "cn.callalin.calmetec.ACTION_SLIDING_CODE_FAILURE");
    }

    /**
     * Captcha visibility first follows the auto-coding flag saved by an earlier captcha load;
     * onCaptchaLoaded changes it again once the new captcha arrives. Forgot-password is hidden
     * when config text is used, or when name or ID is missing, because openPasswordForget passes
     * both on.
     */
    private void initData() {
        captchaLayout.setVisibility(PreferenceUtils.isAutoCoding() ? View.GONE : View.VISIBLE);
        captchaInput.setVisibility(PreferenceUtils.isAutoCoding() ? View.GONE : View.VISIBLE);
        forgetPasswordButton.setVisibility(useConfigText ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(name) || TextUtils.equals(name, "null")
                || TextUtils.isEmpty(idCode) || TextUtils.equals(idCode, "null")) {
            forgetPasswordButton.setVisibility(View.GONE);
        }
        // Each start fetches a new captcha and registers a new receiver, matching the unregister
        // done in dismiss.
        loadCaptcha();
        registerReceiver();
        if (clearPassword) {
            passwordInput.setText("");
        }
        // The fixed default tip set here can still be replaced by the config title in
        // loadLoginConfig.
        if (useConfigText) {
            inputTip.setText("登录交管局122账号查看违章详情");
        }
        loadLoginConfig();
    }

    /**
     * Without a config nothing changes; with one, the hints, button text and bottom note always
     * come from it, while the title is used only in config-text mode.
     */
    private void loadLoginConfig() {
        LoginDialogTextConfig textConfig = CalmetecConfigManager.getInstance().getLoginDialogConfig();
        if (textConfig != null) {
            LogUtils.d(TAG, "loginConfig=" + textConfig.toString());
            if (useConfigText) {
                inputTip.setText(textConfig.getTitle());
            }
            captchaInput.setHint(textConfig.getVerifyCode());
            idCodeInput.setHint(textConfig.getIdCode());
            passwordInput.setHint(textConfig.getPassword());
            submitButton.setText(textConfig.getButton());
            submitTips.setText(textConfig.getBottomNote());
        }
    }

    /**
     * The previous captcha cookie, if there is one, goes with the request. The loading state and
     * the disabled refresh button are undone in onCaptchaFinished, which runs whether the task
     * succeeds or fails.
     */
    private void loadCaptcha() {
        String cookie = captcha == null ? null : captcha.getCookie();
        TaskRunner.execute(new CaptchaTask(this, cityCode, cookie, 1));
        submitButton.startLoading();
        refreshCaptchaButton.setEnabled(false);
    }

    private void openPasswordForget() {
        PasswordForgetActivity.start(getContext(), carNo, cityCode, idCode, name, phoneNumber);
    }

    /**
     * The checks run in a fixed order: captcha present, captcha text (skipped when auto-coding),
     * password, then ID. The first one that fails shows its error and stops the method.
     */
    private void login() {
        if (captcha == null) {
            showError("验证码错误");
            return;
        }
        // STEP 1：验证验证码
        String captchaString = captchaInput.getText().toString();
        if (!PreferenceUtils.isAutoCoding() && TextUtils.isEmpty(captchaString)) {
            showFieldError(captchaInput, "请输入验证码");
            return;
        }

        // STEP 2：验证密码
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showFieldError(passwordInput, "请输入密码");
            return;
        }

        // STEP 3：验证用户名（为身份证号）
        String idCodeText = idCodeInput.getText().toString();
        if (TextUtils.isEmpty(idCodeText)) {
            showFieldError(idCodeInput, "请输入122账号 (身份证号)");
            return;
        }
        // Upper-casing comes before validation, so a lowercase letter such as a trailing "x" is
        // checked and sent as "X".
        idCodeText = idCodeText.toUpperCase();
        if (!IdCardValidator.isValid(idCodeText)) {
            showFieldError(idCodeInput, "请输入正确的122账号 (身份证号)");
            return;
        }

        // STEP 4：验证通过，请求登录
        loginModel.setUserId(idCodeText);
        loginModel.setCaptcha(captchaString);
        // When the field still shows the mask, the stored password is sent instead of the
        // asterisks.
        loginModel.setPassword(unmaskPassword(password));
        loginModel.setCookie(captcha.getCookie());
        loginModel.setCityCode(cityCode);

        if (slidingCodeRequired) {
            // hide() rather than dismiss() keeps the receiver registered. The sliding-code
            // broadcast then shows the dialog again and runs LoginTask with this same loginModel.
            hide();
            SlidingCodeActivity.start(getContext(), 4097, url122);
        } else {
            TaskRunner.execute(new LoginTask(this, loginModel, null, null));
            submitButton.startLoading();
        }
    }

    private void clearErrorBackground(View view) {
        view.setBackgroundResource(R.drawable.calmetec__bg_captcha_input);
    }

    /**
     * Shows the message and marks the field's background as an error; the ClearErrorWatcher or a
     * click on the field resets it.
     */
    private void showFieldError(View target, String text) {
        if (!TextUtils.isEmpty(text)) {
            showError(text);
            target.setBackgroundResource(R.drawable.calmetec__bg_captcha_input_error);
        }
    }

    /**
     * Empty text is ignored. Otherwise the error line is shown and the submit button gets a 10dp
     * top margin to make room for it.
     */
    private void showError(String text) {
        if (!TextUtils.isEmpty(text)) {
            errorTips.setVisibility(View.VISIBLE);
            errorTips.setText(text);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) submitButton.getLayoutParams();
            layoutParams.topMargin = DimenUtils.dip2px(10.0F);
            submitButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Static nested task that reaches the dialog through get() from ApiTask. The Base64 captcha
     * image is decoded into a bitmap inside request(), so the callbacks receive a ready image.
     */
    private static final class CaptchaTask extends ApiTask {

        private String cityCode;
        private String cookie;
        private int type;

        CaptchaTask(Login122Dialog target, String cityCode, String cookie, int type) {
            super(target);
            this.cityCode = cityCode;
            this.cookie = cookie;
            this.type = type;
        }

        @Override
        public Object request() throws Exception {
            return fetchCaptcha();
        }

        @Override
        public void onApiSuccess(Object data) {
            handleCaptcha((Captcha122Model) data);
        }

        @Override
        public void onApiFailure(Exception exception) {
            ((Login122Dialog) get()).onCaptchaFailure(exception);
        }

        @Override
        public void onApiFinished() {
            ((Login122Dialog) get()).onCaptchaFinished();
        }

        public Captcha122Model fetchCaptcha() throws Exception {
            Query122Api query122Api = new Query122Api();
            Captcha122Model model = query122Api.getCaptcha(cityCode, cookie, type);
            // When there is no image data, the image stays unset, and onCaptchaLoaded then shows
            // the load-failure message.
            if (model != null && model.getCaptchaImage() != null) {
                try {
                    byte[] bytes = Base64.decode(model.getCaptchaImage(), Base64.DEFAULT);
                    model.setImage(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                } catch (Exception e) {

                }
            }
            return model;
        }

        public void handleCaptcha(Captcha122Model captcha) {
            ((Login122Dialog) get()).onCaptchaLoaded(captcha);
        }
    }

    /**
     * A null result keeps the previous captcha. The auto-coding flag is saved so that initData and
     * the captcha check in login follow the latest server answer.
     */
    private void onCaptchaLoaded(Captcha122Model captcha) {
        if (captcha == null) {
            return;
        }
        this.captcha = captcha;
        PreferenceUtils.setAutoCoding(captcha.isAutoCoding());
        if (captcha.isAutoCoding()) {
            captchaLayout.setVisibility(View.GONE);
            captchaInput.setVisibility(View.GONE);
        } else {
            captchaLayout.setVisibility(View.VISIBLE);
            captchaInput.setVisibility(View.VISIBLE);
            if (captcha.getImage() != null) {
                captchaImage.setImageBitmap(captcha.getImage());
            } else {
                showError("获取验证码失败，请重试");
            }
        }
    }

    /**
     * Only the message is logged; captcha stays as it was, so login still uses the older captcha's
     * cookie.
     */
    private void onCaptchaFailure(Exception exception) {
        LogUtils.d(TAG, "onCaptchaFailure: " + exception.getMessage());
        showError("获取验证码失败，请重试");
    }

    private void onCaptchaFinished() {
        submitButton.stopLoading();
        refreshCaptchaButton.setEnabled(true);
    }

    /**
     * Cookie and check data from the sliding-code step are used here. A non-empty cookie replaces
     * the captcha cookie in the shared model before the request runs.
     */
    private static final class LoginTask extends ApiTask {

        private Login122Model loginModel;
        private String checkData;

        LoginTask(Login122Dialog target, Login122Model loginModel, String checkData, String cookie) {
            super(target);
            this.loginModel = loginModel;
            this.checkData = checkData;
            if (this.loginModel != null
                    && StringUtils.isNotEmpty(cookie)) {
                this.loginModel.setCookie(cookie);
            }
        }

        @Override
        public Object request() throws Exception {
            return requestLogin();
        }

        @Override
        public void onApiSuccess(Object data) {
            handleResponse((Login122Response) data);
        }

        @Override
        public void onApiFailure(Exception exception) {
            ((Login122Dialog) get()).onLoginFailure(exception);
        }

        @Override
        public void onApiFinished() {
            ((Login122Dialog) get()).onLoginFinished();
        }

        public Login122Response requestLogin() throws Exception {
            return new Query122Api().login(loginModel, checkData);
        }

        public void handleResponse(Login122Response loginResponse) {
            ((Login122Dialog) get()).onLoginResponse(loginResponse);
        }
    }

    /**
     * A null response counts as a network error. On success the account is saved from the current
     * fields, with the password unmasked, and the cookie is broadcast under ACTION_LOGIN_122 for
     * whatever listens for it.
     */
    private void onLoginResponse(Login122Response loginResponse) {
        if (loginResponse == null) {
            showError("网络出错");
        } else if (loginResponse.isSucc()) {
            dismiss();
            PreferenceUtils.saveQuery122UserInfo(carNo, idCodeInput.getText().toString(),
                    unmaskPassword(passwordInput.getText().toString()), name, phoneNumber);
            Intent intent = new Intent("cn.callalin.calmetec.ACTION_LOGIN_122");
            intent.putExtra("cookie", loginResponse.getCookie());
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        } else {
            performLoginFailure(loginResponse.getMessage());
        }
    }

    private void onLoginFailure(Exception exception) {
        performLoginFailure(exception.getMessage());
    }

    private void onLoginFinished() {
        submitButton.stopLoading();
    }

    /**
     * Falls back to a generic message when there is none. It then clears the typed captcha and
     * fetches a new one, keeping the old cookie.
     */
    private void performLoginFailure(String errorMessage) {
        LogUtils.d(TAG, "performLoginFailure: " + errorMessage);
        showError(TextUtils.isEmpty(errorMessage) ? "登录失败，请稍后再试" : errorMessage);
        captchaInput.setText("");
        loadCaptcha();
    }

    public void setUrl122(String url122) {
        this.url122 = url122;
    }

    /**
     * A 32-character value is replaced by eight asterisks. Any other value is shown as it is, so a
     * short plain password stays visible as text.
     */
    private String maskPassword(String encryptedPassword) {
        if (encryptedPassword == null) {
            return null;
        }
        if (encryptedPassword.length() == ENCRYPTED_PASSWORD_LENGTH) {
            return MASKED_PASSWORD;
        }
        return encryptedPassword;
    }

    /**
     * Only an exact match with the mask is swapped for the stored password. Any edit to the field,
     * even one character, sends the typed text instead.
     */
    private String unmaskPassword(@NonNull String maskedPassword) {
        if (TextUtils.equals(MASKED_PASSWORD, maskedPassword)) {
            return password;
        }
        return maskedPassword;
    }

    /**
     * Any change to the watched field's text restores its normal background.
     */
    private class ClearErrorWatcher implements TextWatcher {

        public EditText editText;

        ClearErrorWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            clearErrorBackground(editText);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
