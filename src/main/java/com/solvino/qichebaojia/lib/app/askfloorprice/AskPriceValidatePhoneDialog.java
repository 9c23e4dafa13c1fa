/*
 * Verifies a phone number by SMS code inside a DialogFragment that also acts as the AuthView
 * callback target of an AuthenticatePresenter. The phone field is pre-filled from
 * UserDnaInfoPrefs. Tapping send calls requestAuthCode, and onAuthCodeSent then starts a Timer
 * countdown that keeps the send button disabled. Submitting calls authenticate, and onAuthSuccess
 * stores the number and dismisses. The timer, its task and the elapsed counter are shared by the
 * countdown methods, and stopCountdown runs on every dismissal path. setOrderType has to be called
 * before the view is created for its result text to appear.
 */
package com.solvino.qichebaojia.lib.app.askfloorprice;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.callalin.android.core.utils.MainThreadUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseDialogFragment;
import com.solvino.qichebaojia.lib.app.dna.sharepref.UserDnaInfoPrefs;
import com.solvino.qichebaojia.lib.order.OrderType;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.widget.ToastFormEditText;

import java.util.Timer;
import java.util.TimerTask;

import app.auth.presenter.AuthenticatePresenter;
import app.view.AuthView;

public class AskPriceValidatePhoneDialog extends BaseDialogFragment implements AuthView {
    /**
     * Traced with 1000 ms ticks: at elapsed 0 the button shows 59s, at elapsed 58000 it shows 1s,
     * and at elapsed 59000 the check fails and the button resets, roughly 59.1 s after the first
     * tick.
     */
    private static final long resendCountdownMillis = 59 * 1000L;
    private View closeView;
    private TextView resultTextView;
    private View submitButtonLayout;
    private ToastFormEditText phoneInput;
    private TextView sendCodeView;
    private ToastFormEditText codeInput;
    private Timer timer;
    private TimerTask timerTask;
    private AuthenticatePresenter presenter;
    private OrderType orderType;
    private long elapsedMillis = 0;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * The value is read in initData during onViewCreated and again on success, so setting it after
     * the view exists only changes the success toast.
     */
    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before the content is inflated; both the dialog
        // and its window are checked for null first.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.mcbd__ask_price_validate_phone_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Outside touches no longer dismiss the dialog; the close button, a successful
        // verification or the back key still can.
        getDialog().setCanceledOnTouchOutside(false);

        closeView = view.findViewById(R.id.ask_about_floor_price_dialog_close);
        resultTextView = (TextView) view.findViewById(R.id.result_text_view);
        submitButtonLayout = view.findViewById(R.id.ask_about_floor_price_dialog_btn_layout);
        phoneInput = (ToastFormEditText) view.findViewById(R.id.validate_phone_input_view);
        sendCodeView = (TextView) view.findViewById(R.id.send_code_view);
        codeInput = (ToastFormEditText) view.findViewById(R.id.validate_phone_code_input_view);

        initData();

        UserBehaviorTracker.onEvent(AskPriceValidatePhoneDialog.this, "弹出弹窗");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        stopCountdown();
        if (dismissListener != null) {
            dismissListener.onDismiss(getDialog());
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        presenter = new AuthenticatePresenter();
        presenter.attachView(this);

        if (orderType != null) {
            resultTextView.setText(orderType.getResultText());
        }

        // The colour and underlined text here must match resetSendCodeButton, which restores the
        // same look after a countdown.
        sendCodeView.setTextColor(Color.parseColor("#657bdd"));
        SpannableString content = new SpannableString("发送验证码");
        // 下面这行设置加下划线
        content.setSpan(new UnderlineSpan(), 0, "发送验证码".length(), 0);
        sendCodeView.setText(content);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBehaviorTracker.onEvent(AskPriceValidatePhoneDialog.this, "点击关闭");
                dismiss();
            }
        });

        submitButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must pass validation. The countdown is stopped and the send button
                // re-enabled before authenticating, so the user can ask for a new code if
                // verification fails.
                if (phoneInput.isInputValid() && codeInput.isInputValid()) {
                    stopCountdown();
                    resetSendCodeButton();
                    presenter.authenticate(phoneInput.getText().toString(), codeInput.getText().toString());
                    UserBehaviorTracker.onEvent(AskPriceValidatePhoneDialog.this, "点击立即验证");
                }
            }
        });

        // Pre-filled with the stored mobile, which onAuthSuccess overwrites only after a
        // successful verification.
        phoneInput.setText(UserDnaInfoPrefs.from().getMobile());

        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid phone number sends no request. While a countdown runs, the send view
                // is disabled.
                if (phoneInput.isInputValid()) {
                    presenter.requestAuthCode(phoneInput.getText().toString());
                    UserBehaviorTracker.onEvent(AskPriceValidatePhoneDialog.this, "点击发送验证码");
                }
            }
        });
    }

    @Override
    public String getStatName() {
        return "询价完成验证码弹窗页";
    }

    @Override
    public boolean isStatEnabled() {
        return true;
    }

    @Override
    public void onAuthCodeSent() {
        // A countdown is started only once the presenter confirms the code was sent, not when the
        // button is tapped.
        startCountdown();
    }

    @Override
    public void onAuthCodeFailed() {
        MainThreadUtils.showToast("发送验证码失败，请重试");
    }

    @Override
    public void onAuthSuccess() {
        if (orderType == null) {
            MainThreadUtils.showToast("恭喜您，询价成功");
        } else {
            MainThreadUtils.showToast(orderType.getResultText());
        }
        UserDnaInfoPrefs.from().setMobile(phoneInput.getText().toString()).save();
        dismiss();
    }

    @Override
    public void onAuthFailed() {
        MainThreadUtils.showToast("验证失败，请重试");
    }

    @Override
    public void dismiss() {
        // The timer is cancelled first, so no further countdown ticks are scheduled once the
        // dialog closes.
        stopCountdown();
        super.dismiss();
    }

    /**
     * 开始发送验证码计时
     */
    private void startCountdown() {
        // stopCountdown cancels any running timer and sets it to null, so a new Timer is always
        // created here. A cancelled Timer cannot schedule again and would throw
        // IllegalStateException.
        elapsedMillis = 0;
        stopCountdown();
        if (timer == null) {
            timer = new Timer();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so every view update is posted
                // to the main thread.
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (elapsedMillis < resendCountdownMillis) {
                            long remains = resendCountdownMillis - elapsedMillis;
                            sendCodeView.setTextColor(Color.parseColor("#66000000"));
                            sendCodeView.setText((remains / 1000) + "s 后重发");
                            elapsedMillis += 1000;
                            sendCodeView.setEnabled(false);
                        } else {
                            stopCountdown();
                            resetSendCodeButton();
                        }
                    }
                });
            }
        };
        // The first tick fires after 100 ms and the rest follow every 1000 ms, which makes the 59s
        // label appear almost at once.
        timer.schedule(timerTask, 100L, 1000L);
    }

    /**
     * Undoes the countdown's disabled state, grey colour and seconds text.
     */
    private void resetSendCodeButton() {
        sendCodeView.setEnabled(true);
        sendCodeView.setTextColor(Color.parseColor("#657bdd"));
        SpannableString content = new SpannableString("发送验证码");
        // 下面这行设置加下划线
        content.setSpan(new UnderlineSpan(), 0, "发送验证码".length(), 0);
        sendCodeView.setText(content);
    }

    private void stopCountdown() {
        // The task and timer are cancelled and set to null, and the counter is zeroed, so the
        // method can be called repeatedly and a later start begins from a clean state.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        elapsedMillis = 0;
    }
}
