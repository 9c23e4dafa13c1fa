/*
 * Shows a non-cancelable reminder dialog about a car's insurance expiry, for one car number and
 * car type, with three buttons that all go through onClick. Each button path calls dismiss first,
 * and the overridden dismiss then calls the optional DismissListener, so the listener hears about
 * every way the dialog closes. The "not remind" path starts a background request through
 * TaskRunner that marks the car as already insured; its result is only logged. The submit path
 * sends a local broadcast that asks a receiver elsewhere to open the insurance page.
 */
package cn.callalin.calmetec.weizhang.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import task.ApiCallback;
import task.TaskRunner;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.ToastUtils;
import insurance.InsuranceApi;

import com.alibaba.fastjson.JSONObject;

public class CarInsuranceTipsDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "CarInsuranceTipsDialog";

    private String carNo;
    private String carType;
    private DismissListener dismissListener;

    /**
     * The view is built inside the constructor, so the buttons are wired before the caller can
     * show the dialog.
     */
    public CarInsuranceTipsDialog(@NonNull Activity context, String carNo, String carType) {
        super(context, R.style.CalmetecDialogNoTitleStyle);
        this.carNo = carNo;
        this.carType = carType;
        initView();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.car_insurance_tips_close) {
            close();
        } else if (viewId == R.id.car_insurance_tips_submit) {
            switchToInsurancePage();
        } else if (viewId == R.id.car_insurance_tips_not_remind) {
            disableReminder();
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * The dialog closes and the confirmation toast appears at once, before the request has run; a
     * failed request is only logged, so the user still sees the toast.
     */
    private void disableReminder() {
        dismiss();
        ToastUtils.showToast("已关闭车险到期提醒");
        TaskRunner.execute(new ApiCallback() {
            @Override
            public void onApiSuccess(Object result) {
                handleSuccess((JSONObject) result);
            }

            @Override
            public Object request() throws Exception {
                return postAlreadyBought();
            }

            // Always returns null, so onApiSuccess hands null to handleSuccess, which does not
            // read its argument.
            public JSONObject postAlreadyBought() throws Exception {
                InsuranceApi insuranceApi = new InsuranceApi();
                insuranceApi.markAlreadyBought(carNo, carType);
                return null;
            }

            public void handleSuccess(JSONObject result) {
                LogUtils.d(TAG, "postAlreadyBuyInsurance success");
            }

            @Override
            public void onApiFailure(Exception exception) {
                LogUtils.d(TAG, "postAlreadyBuyInsurance failure");
            }

            @Override
            public void onApiStarted() {}

            @Override
            public void onApiFinished() {}
        });
        LogUtils.d(TAG, "notRemind: carNo=" + carNo);
        CalmetecUtils.InsuranceExpiryReminder.clickAlreadyRenewedNoReminder();
    }

    private void switchToInsurancePage() {
        dismiss();
        // The action string must match the one the receiver registered for, or nothing switches
        // page.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_switch_car_insurance_page"));
        CalmetecUtils.InsuranceExpiryReminder.clickGetLatestInsuranceQuote();
    }

    private void close() {
        dismiss();
    }

    /**
     * Calls the listener after the window is gone, once per dismiss call; a listener set after a
     * dismiss is not told about that dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private void initView() {
        View contentView = getLayoutInflater().inflate(R.layout.calmetec__dialog_car_insurance_tips, null);
        setContentView(contentView);
        // With cancel turned off, the back key and outside taps do not close the dialog, so only
        // the three buttons can dismiss it.
        setCancelable(false);
        findViewById(R.id.car_insurance_tips_close).setOnClickListener(this);
        findViewById(R.id.car_insurance_tips_submit).setOnClickListener(this);
        findViewById(R.id.car_insurance_tips_not_remind).setOnClickListener(this);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
