/*
 * Shows the result screen after an ask-price request. It displays a price passed in through launch
 * and collects a purchase-plan month count, a buying price and a birthday, which it submits
 * through AskPriceResultPresenter. The overridden base-activity hooks read the two intent extras,
 * find and wire the views, and put the passed price on screen. validateInput guards every submit
 * path. The submit button reports problems with toasts. The cancel button and the menu item submit
 * silently when the input is valid and otherwise just close. submitAskPrice shows a progress
 * dialog, and the VerifyCodeView callbacks hide it and either report an error or show a success
 * toast and finish.
 */
package com.solvino.qichebaojia.lib.app.askfloorprice;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callalin.android.core.ui.ToastUtils;
import cn.callalin.android.core.utils.DimenUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseActivity;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.SimpleTextWatcher;
import com.solvino.qichebaojia.lib.widget.FlowRadioGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import presenter.AskPriceResultPresenter;
import app.view.VerifyCodeView;

/**
 * 询价结果页面
 */
public class AskPriceResultActivity extends BaseActivity
        implements View.OnClickListener, VerifyCodeView {

    private AskPriceResultPresenter presenter;
    private PopupWindow window;
    private RelativeLayout detailLayout;
    private FlowRadioGroup radioGroup;
    /**
     * Set by the radio listener to 1, 3, 6, 12 or 24, or to -1 for the "not" option. It stays 0
     * until the listener first fires.
     */
    private int buyPlanMonth;
    private TextView cancelButton;
    private TextView submitButton;
    private EditText priceEdit;
    private TextView leaderPriceText;
    private TextView birthdayText;
    private ProgressDialog progressDialog;
    /**
     * The display text from the intent extra. It is separate from the numeric price that
     * submitAskPrice reads from priceEdit.
     */
    private String price;
    /**
     * Passed to the presenter unchanged on every submit.
     */
    private String extraParams;

    public static void launch(Context context, String price, String extraParams) {
        Intent intent = new Intent(context, AskPriceResultActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("extraParams", extraParams);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mcbd__ask_price_result_activity;
    }

    @Override
    protected void parseIntentExtras(Bundle intentExtras) {
        extraParams = intentExtras.getString("extraParams");
        price = intentExtras.getString("price");
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        presenter = new AskPriceResultPresenter();
        // The presenter is attached before any click can call submitPrice, so the VerifyCodeView
        // callbacks have a view to reach.
        presenter.attachView(this);
        findViews();
        bindListeners();
        // Runs after bindListeners, so the change listener is already in place when the default
        // option is checked.
        radioGroup.check(R.id.ask_about_floor_price_result_1); // 默认选中
        setTitle("询价结果");
    }

    @Override
    protected void initData() {
        leaderPriceText.setText(price);
    }


    public void findViews() {
        detailLayout = (RelativeLayout) findViewById(R.id.ask_about_floor_price_result_detail);
        radioGroup = (FlowRadioGroup) findViewById(R.id.ask_about_floor_price_result_radio_group);
        priceEdit = (EditText) findViewById(R.id.ask_about_floor_price_result_price);
        leaderPriceText = (TextView) findViewById(R.id.ask_about_floor_price_result_leader_price);
        birthdayText = (TextView) findViewById(R.id.ask_about_floor_price_result_birthday);
        submitButton = (TextView) findViewById(R.id.ask_about_floor_price_submit_btn);
        cancelButton = (TextView) findViewById(R.id.ask_about_floor_price_cancel_btn);
    }


    public void bindListeners() {
        // 设置radioButton点击事件
        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
                if (checkedId == R.id.ask_about_floor_price_result_1) {
                    buyPlanMonth = 1;
                } else if (checkedId == R.id.ask_about_floor_price_result_3) {
                    buyPlanMonth = 3;
                } else if (checkedId == R.id.ask_about_floor_price_result_6) {
                    buyPlanMonth = 6;
                } else if (checkedId == R.id.ask_about_floor_price_result_12) {
                    buyPlanMonth = 12;
                } else if (checkedId == R.id.ask_about_floor_price_result_24) {
                    buyPlanMonth = 24;
                } else if (checkedId == R.id.ask_about_floor_price_result_not) {
                    buyPlanMonth = -1;
                }
            }
        });
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        priceEdit.addTextChangedListener(new SimpleTextWatcher() {

            // Holds the last text that passed the length limits. The watcher reverts to it when an
            // edit breaks them.
            private CharSequence lastValidText = "";

            @Override
            public void afterTextChanged(Editable s) {
                // Allows at most four digits before the point and two after it. Example: typing a
                // fifth digit into "1234" gives "12345", which has a first part of length 5, so
                // the text reverts to "1234". "12.345" reverts to "12.34". The replace fires this
                // watcher again with the valid text, which then passes.
                String[] strs = s.toString().split("\\.");

                int len = strs.length;
                if ((len >= 1 && strs[0].length() > 4)
                        || (len >= 2 && strs[1].length() > 2)) {
                    s.replace(0, s.length(), lastValidText);
                } else {
                    lastValidText = s.toString();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a single item. onOptionsItemSelected does not check the item id and treats every
        // item it receives the same way.
        menu.add("完成");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Validates without toasts. Valid input is submitted, and the page closes only later, on
        // success. Invalid input closes the page at once.
        if (validateInput(false)) {
            submitAskPrice();
        } else {
            finish();
        }
        return true;
    }


    @Override
    public String getStatName() {
        return "询价结果页";
    }

    @Override
    public boolean enableStatistics() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == detailLayout) {
            // Builds the popup only on the first tap and reuses it afterwards. It is sized to the
            // drawable's intrinsic width and height.
            if (window == null) {
                ImageView imageView = new ImageView(this);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.mcbd__xunjia_xiangqingtankuang);
                imageView.setImageDrawable(drawable);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new FrameLayout.LayoutParams(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
                window = new PopupWindow(this);
                window.setContentView(imageView);
                // The background is set together with setOutsideTouchable so that a tap outside
                // can close the popup.
                window.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
                window.setWidth(drawable.getIntrinsicWidth());
                window.setHeight(drawable.getIntrinsicHeight());
                window.setOutsideTouchable(true);
            }
            if (!window.isShowing()) {
                // The x offset places the popup's left edge 300dp left of the anchor's right edge,
                // and the y offset lifts it 16dp. Example: with a 1080px-wide anchor at density 3,
                // x is 1080 - 900 = 180px.
                window.showAsDropDown(detailLayout,
                        detailLayout.getWidth() - DimenUtils.dip2px(300.0F), -DimenUtils.dip2px(16.0F));
            }
        } else if (v == cancelButton) {
            // Same path as the menu item: submit silently when valid, otherwise close.
            if (validateInput(false)) {
                submitAskPrice();
            } else {
                finish();
            }
        } else if (v == submitButton) {
            // Only this path shows toasts for invalid input. It logs the tap and submits only when
            // validation passes.
            if (validateInput(true)) {
                UserBehaviorTracker.onEvent(this, "点击立即领取");
                submitAskPrice();
            }
        } else if (v == birthdayText) {
            // The picker opens on today's date.
            final Calendar calendar = Calendar.getInstance();
            DatePickerDialog dlg = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    Calendar c = Calendar.getInstance();
                    // DatePicker's month is zero-based, like Calendar's, so it is passed straight
                    // through. The yyyy-MM-dd text is parsed back by validateInput with the same
                    // pattern.
                    c.set(year, month, day);
                    birthdayText.setText(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dlg.show();
        }
    }

    private void showLoading() {
        // Skips showing the dialog once the activity is finishing, since its window is going away.
        if (!isFinishing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("请稍后...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    private void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void submitAskPrice() {
        // Every caller in this class runs validateInput first, so by the time this runs the parse
        // succeeds and price is above 0.
        double price = 0;
        try {
            price = Double.parseDouble(priceEdit.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLoading();
        // Sends the birthday exactly as shown in birthdayText, in yyyy-MM-dd form.
        presenter.submitPrice(buyPlanMonth, birthdayText.getText().toString(), price, extraParams);
    }

    private boolean validateInput(boolean showTip) {
        // Empty or malformed text throws NumberFormatException, which leaves price at 0 and fails
        // the first check.
        double price = 0;
        try {
            price = Double.parseDouble(priceEdit.getText().toString());
        } catch (NumberFormatException e) {
            // 格式不对
        }
        if (price <= 0) {
            if (showTip) {
                ToastUtils.showToast("请填写购车价");
            }
            return false;
        } else if (birthdayText.getText().toString().equals("请选择您的生日")) {
            if (showTip) {
                ToastUtils.showToast("请填写生日信息");
            }
            return false;
        } else {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // The parsed date is midnight of that day, so today compares below now and is
                // accepted. Any later day is rejected.
                Date date = df.parse(birthdayText.getText().toString());
                if (date.compareTo(new Date()) >= 0) {
                    if (showTip) {
                        ToastUtils.showToast("请填写正确的生日信息");
                    }
                    return false;
                }
            } catch (ParseException e) {
                // An unparseable birthday fails without a toast, even when showTip is true.
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCodeSendFailed() {
        hideLoading();
    }

    @Override
    public void showCodeError(int code, String error) {
        // Hides the progress dialog and shows the error message from the presenter. The page stays
        // open.
        hideLoading();
        ToastUtils.showToast(error);
    }

    @Override
            public void onCodeSendSuccess() {
        // On success, the page shows the reward toast with the activity context and closes.
        hideLoading();
        ToastUtils.showContextToast(this, "恭喜您成功领取100万交通意外险");
        finish();
    }
}
