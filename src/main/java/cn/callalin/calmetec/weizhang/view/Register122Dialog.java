/*
 * A two-step registration dialog for a car plate. It validates the owner's name, phone and ID
 * number, hides itself and starts a sliding-code activity. A local broadcast from that activity
 * then runs RegisterTask, and a successful result switches the dialog to an SMS step with a resend
 * countdown. SmsVerifyTask checks the entered code, saves the user info, broadcasts the cookie and
 * dismisses the dialog. The background tasks share cookie, sessionId and password through the
 * dialog's fields. onDismiss reports the outcome to the listener and unregisters the receiver.
 * setCarNo, setCityCode and setUrl122 must be called before the view is created, because initData
 * and checkInfoInput read those fields.
 */
package cn.callalin.calmetec.weizhang.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callalin.android.core.ui.ToastUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.entity.Register122Model;
import cn.callalin.calmetec.entity.Register122ResponseModel;
import cn.callalin.calmetec.entity.RegisterDialogTextConfig;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.PreferenceUtils;
import cn.callalin.calmetec.utils.LocalBroadcastUtils;
import cn.callalin.calmetec.utils.WzBroadcastReceiver;
import cn.callalin.calmetec.views.BaseDialog;
import cn.callalin.calmetec.views.SubmitButton;
import cn.callalin.calmetec.weizhang.activity.SlidingCodeActivity;
import app.config.CalmetecConfigManager;
import service.Register122Service;
import task.ApiTask;
import task.TaskRunner;
import validator.IdCardValidator;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class Register122Dialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "Register122Dialog";
    private static final String TITLE = "%s 有未处理违章";
    private final static String SMS_SENT_FORMAT = "验证码已发送到 %s";
    private TextView titleView;
    private TextView subTitleView;
    private Wz122EditText phoneEdit;
    private Wz122EditText nameEdit;
    private Wz122EditText idCodeEdit;
    private Wz122EditText smsEdit;
    private TextView messageView;
    private TextView sendSmsView;
    private TextView noteView;
    private SubmitButton submitButton;

    /**
     * Shown in the title and sent in every result broadcast. onRegisterSuccess saves it with the
     * user info, so it has to be set through setCarNo before onCreateView runs.
     */
    private String carNo;
    private String cityCode;
    private String url122;
    /**
     * checkInfoInput fills this only after every check passes. The same instance is handed to
     * RegisterTask, and later read for the masked phone and the city code.
     */
    private Register122Model register122Model = new Register122Model();
    private WzBroadcastReceiver receiver;
    /**
     * Selects what the submit button does and which close event is logged. It is true from
     * initData until showSmsStep clears it.
     */
    private boolean inInfoStep;
    /**
     * Each successful task result replaces cookie, and SendSmsTask and RegisterTask also replace
     * sessionId. SendSmsTask and SmsVerifyTask send the current cookie and city code back to the
     * service.
     */
    private String cookie;
    private String password;
    private String sessionId;

    private int countdown = 0; // 倒计时秒数
    private final static int RESEND_SECONDS = 60; // 重新获取验证码倒计时秒数
    private final static String RESEND_FORMAT = "重新获取验证码(%d)";
    /**
     * registerSuccess becomes true only in onRegisterSuccess. hasRegistered becomes true when
     * RegisterTask reports an existing account or when the login link is used; both are passed to
     * the listener on dismiss.
     */
    private boolean registerSuccess;
    private boolean hasRegistered;
    private OnRegisterListener listener;

    private View registerLayout;
    private View smsLayout;

    /**
     * Returns this so setters can be chained. url122 is read later, when checkInfoInput starts the
     * sliding-code activity.
     */
    public Register122Dialog setUrl122(String url) {
        this.url122 = url;
        return this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calmetec__dialog_register_122, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        phoneEdit = (Wz122EditText) view.findViewById(R.id.et_phone);
        nameEdit = (Wz122EditText) view.findViewById(R.id.et_name);
        idCodeEdit = (Wz122EditText) view.findViewById(R.id.et_id_code);
        messageView = (TextView) view.findViewById(R.id.tv_message);
        submitButton = (SubmitButton) view.findViewById(R.id.tv_submit);
        registerLayout = view.findViewById(R.id.ll_register);
        sendSmsView = (TextView) view.findViewById(R.id.tv_send_sms);
        subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
        smsEdit = (Wz122EditText) view.findViewById(R.id.et_sms);
        smsLayout = view.findViewById(R.id.ll_sms);
        noteView = (TextView) view.findViewById(R.id.tv_note);

        submitButton.setOnClickListener(this);
        nameEdit.setOnClickListener(this);
        phoneEdit.setOnClickListener(this);
        idCodeEdit.setOnClickListener(this);
        smsEdit.setOnClickListener(this);
        noteView.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        sendSmsView.setOnClickListener(this);

        // Back press and outside touches will not close the dialog, so it ends only through the
        // close button or one of the flows that call dismiss.
        setCancelable(false);
        // initData needs the views found above, so it must run after binding. It also registers
        // the broadcast receiver, tying that registration to view creation.
        initData();
        return view;
    }

    public void initData() {
        inInfoStep = true;
        // If setCarNo was not called, String.format prints "null" in front of the title text.
        String title = String.format(Locale.getDefault(), TITLE, carNo);
        titleView.setText(title);
        bindConfig();
        registerReceiver();
    }

    private void bindConfig() {
        RegisterDialogTextConfig config = CalmetecConfigManager.getInstance().getRegisterDialogConfig();
        // With no remote config, the hints and button text keep their layout defaults, and only
        // the note link gets its text from a string resource.
        if (config != null) {
            LogUtils.d(TAG, "registerConfig=" + config.toString());
            subTitleView.setText(config.getSubTitle());
            nameEdit.setHint(config.getName());
            phoneEdit.setHint(config.getPhone());
            idCodeEdit.setHint(config.getIdCode());
            submitButton.setText(config.getButton());
            // The link text is wrapped in an underline tag and parsed as HTML, so it displays
            // underlined like a link.
            noteView.setText(Html.fromHtml("<u>" + config.getLink() + "</u>"));
        } else {
            noteView.setText(R.string.calmetec__122_login);
        }
    }

    @Override
    public void onClick(View v) {
        final long id = v.getId();
        if (id == submitButton.getId()) {
            onSubmit();
        } else if (id == R.id.iv_close) {
            dismiss();
            if (inInfoStep) {
                CalmetecUtils.InfoFillDialog.clickCloseDialog();
            } else {
                CalmetecUtils.VerifyPhoneDialog.clickCloseDialog();
            }
        } else if (id == sendSmsView.getId()) {
            requestSmsCode();
            CalmetecUtils.VerifyPhoneDialog.clickGetCode();
        } else if (id == nameEdit.getId()) {
            // Clicking a field clears the error background that setBk(true) set during validation.
            nameEdit.setBk(false);
        } else if (id == phoneEdit.getId()) {
            phoneEdit.setBk(false);
        } else if (id == idCodeEdit.getId()) {
            idCodeEdit.setBk(false);
        } else if (id == smsEdit.getId()) {
            smsEdit.setBk(false);
        } else if (id == noteView.getId()) {
            redirectLogin();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Without a completed SMS verification, receivers get a failure broadcast. In the
        // already-registered and login-redirect paths, this follows any broadcast those paths sent
        // themselves.
        if (!registerSuccess) {
            sendResultBroadcast(null, false, false, null);
        }
        if (listener != null) {
            listener.onResult(registerSuccess, hasRegistered);
        }
        // Pairs with the registerReceiver call in initData.
        LocalBroadcastUtils.Companion.unregisterReceiver(getContext(), receiver);
    }

    private void registerReceiver() {
        // The handler works on the dialog passed in as an argument, not on the enclosing instance.
        receiver = new WzBroadcastReceiver<Register122Dialog>(this) {
            @Override
            public void onWzReceived(Register122Dialog register122Dialog, @NotNull String action, @org.jetbrains.annotations.Nullable Intent intent) {
                // On success, the hidden view is shown again and registration runs with the check
                // data extra, which is null if the intent is missing. On failure, only visibility
                // is restored, so the user can submit again.
                if (TextUtils.equals(action, "cn.callalin.calmetec.ACTION_SLIDING_CODE_SUCCESS")) {
                    if (register122Dialog.getView() != null) {
                        register122Dialog.getView().setVisibility(View.VISIBLE);
                    }
                    String idCode = intent != null ? intent.getStringExtra("key_check_data") : null;
                    TaskRunner.execute(new RegisterTask(register122Dialog, register122Dialog.register122Model, idCode));
                    register122Dialog.submitButton.startLoading();
                } else if (TextUtils.equals(action, "cn.callalin.calmetec.ACTION_SLIDING_CODE_FAILURE")) {
                    if (register122Dialog.getView() != null) {
                        register122Dialog.getView().setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        LocalBroadcastUtils.Companion.registerReceiver(getContext(),
                receiver,
                "cn.callalin.calmetec.ACTION_SLIDING_CODE_FAILURE",
                "cn.callalin.calmetec.ACTION_SLIDING_CODE_SUCCESS");
    }

    /**
     * Carries the cookie, outcome flags, plate and ID code. If the dialog has no context, nothing
     * is sent and no error is raised.
     */
    private void sendResultBroadcast(String cookie, boolean success, boolean hasRegistered, String idCode) {
        Intent intent = new Intent("cn.callalin.calmetec.ACTION_REGISTER_122");
        intent.putExtra("cookie", cookie);
        intent.putExtra("success", success);
        intent.putExtra("hasRegistered", hasRegistered);
        intent.putExtra("carNo", carNo);
        intent.putExtra("idCode", idCode);
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    private void onSubmit() {
        if (inInfoStep) {
            checkInfoInput();
            CalmetecUtils.InfoFillDialog.clickConfirm();
        } else {
            submitSms();
            CalmetecUtils.VerifyPhoneDialog.clickDone();
        }
    }

    private void setError(String error) {
        messageView.setText(error);
    }

    /**
     * Checks run in order: name, then phone, then ID. The first failure shows its message, marks
     * that field and stops. For example, a one-character name stops at the "not less than 2"
     * message. For the phone, only emptiness and a length of exactly 11 are checked.
     */
    private void checkInfoInput() {
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String idCode = idCodeEdit.getText().toString();

        if (StringUtils.isEmpty(name)) {
            setError("请输入车主姓名");
            nameEdit.setBk(true);
            return;
        } else if (name.length() < 2) {
            setError("车主姓名不少于2字");
            nameEdit.setBk(true);
            return;
        }

        if (StringUtils.isEmpty(phone)) {
            setError("请输入手机号");
            phoneEdit.setBk(true);
            return;
        } else if (phone.length() != 11) {
            setError("请输入正确的手机号");
            phoneEdit.setBk(true);
            return;
        }

        if (StringUtils.isEmpty(idCode)) {
            setError("请输入身份证号");
            idCodeEdit.setBk(true);
            return;
        }
        // The ID is upper-cased before validation, so a lowercase trailing letter is accepted and
        // stored in upper case.
        idCode = idCode.toUpperCase();
        if (!IdCardValidator.isValid(idCode)) {
            setError("请输入正确的身份证号");
            idCodeEdit.setBk(true);
            return;
        }

        register122Model.setCityCode(cityCode);
        register122Model.setPhone(phone);
        register122Model.setName(name);
        register122Model.setIdCode(idCode);
        register122Model.setHphm(carNo);
        // The dialog is hidden while the sliding-code activity is in front. The receiver's success
        // and failure branches make it visible again.
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
        SlidingCodeActivity.start(getContext(), 4096, url122);
    }

    /**
     * Only emptiness of the code is checked here. SmsVerifyTask reads the edit text again when it
     * builds the request.
     */
    private void submitSms() {
        String smsCode = smsEdit.getText().toString();
        if (StringUtils.isEmpty(smsCode)) {
            ToastUtils.show("请输入手机验证码");
            return;
        }
        // Loading starts here, and SmsVerifyTask.onApiFinished stops it.
        TaskRunner.execute(new SmsVerifyTask(this));
        submitButton.startLoading();
    }

    /**
     * Switches to the SMS layout and shows the masked phone in the title. The resend link is
     * disabled and greyed out, and a full countdown starts.
     */
    private void showSmsStep() {
        inInfoStep = false;
        registerLayout.setVisibility(View.GONE);
        noteView.setVisibility(View.GONE);
        smsLayout.setVisibility(View.VISIBLE);
        String phone = register122Model.getPhone();
        phone = maskPhone(phone);
        titleView.setText(String.format(Locale.getDefault(), SMS_SENT_FORMAT, phone));
        subTitleView.setText("请输入验证码");
        submitButton.setText("完成");
        sendSmsView.setEnabled(false);
        sendSmsView.setTextColor(Color.parseColor("#66000000"));
        countdown = RESEND_SECONDS;
        messageView.setText("");
        startCountdown();
        CalmetecUtils.VerifyPhoneDialog.onPhoneDialogShown();
    }

    /**
     * Calls itself once a second through postDelayed, showing the count and then decreasing it.
     * Starting at 60, it shows 60 down to 1; the next call re-enables the link and resets to 60.
     * That reset lets SendSmsTask start a full countdown without setting the value itself.
     */
    private void startCountdown() {
        if (countdown > 0) {
            sendSmsView.setText(String.format(Locale.getDefault(), RESEND_FORMAT, countdown));
            countdown--;
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCountdown();
                }
            }, 1000L);
        } else {
            sendSmsView.setEnabled(true);
            sendSmsView.setTextColor(Color.parseColor("#07b0f4"));
            sendSmsView.setText("获取验证码");
            countdown = RESEND_SECONDS;
        }
    }

    /**
     * Requests a new SMS code using the city code and the cookie kept from registration. On
     * success it stores the new cookie and session id and restarts the countdown.
     */
    private static final class SendSmsTask extends ApiTask {
        SendSmsTask(Register122Dialog dialog) {
            super(dialog);
        }

        @Override
        public void onApiSuccess(Object o) {
            handleResult((Register122ResponseModel) o);
        }

        @Override
        public Object request() throws Exception {
            return doRequest();
        }

        public Register122ResponseModel doRequest() throws Exception {
            String cityCode = ((Register122Dialog) get()).register122Model.getCityCode();
            return new Register122Service().sendSmsCode(cityCode, ((Register122Dialog) get()).cookie);
        }

        /**
         * If the server reports a failure, its message is shown unchanged. Otherwise the new
         * cookie and session id are kept for SmsVerifyTask.
         */
        public void handleResult(Register122ResponseModel result) {
            if (!result.isSucc()) {
                ((Register122Dialog) get()).messageView.setText(result.getMessage());
            } else {
                ((Register122Dialog) get()).cookie = result.getCookie();
                ((Register122Dialog) get()).sessionId = result.getSessionId();
                ((Register122Dialog) get()).sendSmsView.setEnabled(false);
                ((Register122Dialog) get()).startCountdown();
                ToastUtils.show("验证码已经发送");
            }
        }

        @Override
        public void onApiFailure(Exception exception) {
            ((Register122Dialog) get()).messageView.setText("验证失败,请重试");
        }
    }

    /**
     * The request is gated only by the link's enabled state, which the countdown controls.
     */
    private void requestSmsCode() {
        TaskRunner.execute(new SendSmsTask(this));
    }

    /**
     * Receives the dialog's shared model and the check data from the sliding-code broadcast, and
     * submits both to the registration service.
     */
    private static final class RegisterTask extends ApiTask {
        private Register122Model model;
        private String idCode;

        RegisterTask(Register122Dialog dialog, Register122Model model, String idCode) {
            super(dialog);
            this.model = model;
            this.idCode = idCode;
        }

        @Override
        public void onApiSuccess(Object o) {
            handleResult((Register122ResponseModel) o);
        }

        @Override
        public Object request() throws Exception {
            return doRequest();
        }

        public Register122ResponseModel doRequest() throws Exception {
            return new Register122Service().submitRegister(model, idCode);
        }

        /**
         * Three outcomes are handled. An already-registered failure saves the info, broadcasts
         * with hasRegistered true and closes the dialog. Any other failure shows the server
         * message. Success stores the password, cookie and session id and moves to the SMS step.
         */
        public void handleResult(Register122ResponseModel result) {
            if (!result.isSucc()) {
                if (result.isHasRegistered()) {
                    PreferenceUtils.saveQuery122UserInfo(model.getHphm(), model.getIdCode(),
                            model.getPassword(), model.getName(), model.getPhone());
                    ((Register122Dialog) get()).hasRegistered = true;
                    ((Register122Dialog) get()).sendResultBroadcast(null, false, true, model.getIdCode());
                    ((Register122Dialog) get()).dismiss();
                } else {
                    ((Register122Dialog) get()).messageView.setText(result.getMessage());
                }
            } else {
                ((Register122Dialog) get()).password = result.getPassword();
                ((Register122Dialog) get()).cookie = result.getCookie();
                ((Register122Dialog) get()).sessionId = result.getSessionId();
                ((Register122Dialog) get()).showSmsStep();
            }
        }

        @Override
        public void onApiFailure(Exception exception) {
            ((Register122Dialog) get()).messageView.setText("注册失败,请稍后再试");
        }

        /**
         * Stops the button spinner on every outcome, success or failure.
         */
        @Override
        public void onApiFinished() {
            ((Register122Dialog) get()).submitButton.stopLoading();
        }
    }

    /**
     * Called once from onDismiss with the final flags, for example (false, true) after the login
     * link is used.
     */
    public interface OnRegisterListener {
        void onResult(boolean success, boolean hasRegistered);
    }

    /**
     * Submits the entered SMS code with the city code, cookie and session id. On success it keeps
     * the returned cookie and finishes registration.
     */
    private static final class SmsVerifyTask extends ApiTask {
        SmsVerifyTask(Register122Dialog dialog) {
            super(dialog);
        }

        @Override
        public void onApiSuccess(Object o) {
            handleResult((Register122ResponseModel) o);
        }

        @Override
        public Object request() throws Exception {
            return doRequest();
        }

        public Register122ResponseModel doRequest() throws Exception {
            String cityCode = ((Register122Dialog) get()).register122Model.getCityCode();
            String cookie = ((Register122Dialog) get()).cookie;
            String smsCode = ((Register122Dialog) get()).smsEdit.getText().toString();
            return new Register122Service().submitSmsCode(cityCode, cookie, smsCode, ((Register122Dialog) get()).sessionId);
        }

        public void handleResult(Register122ResponseModel result) {
            // Any server-side rejection shows the same wrong-code message, whatever the server
            // returned.
            if (!result.isSucc()) {
                ((Register122Dialog) get()).messageView.setText("请输入正确的手机验证码");
            } else {
                ((Register122Dialog) get()).cookie = result.getCookie();
                ((Register122Dialog) get()).onRegisterSuccess();
            }
        }

        @Override
        public void onApiFailure(Exception exception) {
            ((Register122Dialog) get()).messageView.setText("验证失败,请重试");
        }

        /**
         * As in RegisterTask, this stops the loading that submitSms started, on every outcome.
         */
        @Override
        public void onApiFinished() {
            ((Register122Dialog) get()).submitButton.stopLoading();
        }
    }

    /**
     * The flag is set before dismiss, so onDismiss skips the failure broadcast and reports success
     * to the listener. The password saved here is the one RegisterTask stored.
     */
    private void onRegisterSuccess() {
        registerSuccess = true;
        PreferenceUtils.saveQuery122UserInfo(carNo, register122Model.getIdCode(), password,
                register122Model.getName(), register122Model.getPhone());
        sendResultBroadcast(cookie, true, false, null);
        dismiss();
    }

    public Register122Dialog setCarNo(String carNo) {
        this.carNo = carNo;
        return this;
    }

    public Register122Dialog setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public void setOnRegisterListener(OnRegisterListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the characters at indexes 3 to 6 with asterisks. For example, 13812345678 becomes
     * 138****5678. A null or empty value is returned unchanged.
     */
    private String maskPhone(String phone) {
        if (!StringUtils.isEmpty(phone)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < phone.length(); i++) {
                if (i >= 3 && i <= 6) {
                    sb.append("*");
                } else {
                    sb.append(phone.charAt(i));
                }
            }
            phone = sb.toString();
        }
        return phone;
    }

    /**
     * Sets hasRegistered so the listener receives (false, true). The redirect broadcast is sent
     * before dismiss, and onDismiss then adds the usual failure broadcast.
     */
    private void redirectLogin() {
        hasRegistered = true;
        Intent intent = new Intent("cn.callalin.calmetec.addcar.ACTION_REDIRECT_LOGIN_122");
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
        dismiss();
        CalmetecUtils.InfoFillDialog.clickLoginExistingAccount();
    }
}
