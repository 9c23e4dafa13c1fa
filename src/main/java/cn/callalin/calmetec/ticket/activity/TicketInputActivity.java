/*
 * Screen where the user types a 15–16 character penalty decision number, looks up the ticket and
 * moves on to payment. queryState drives what the submit button does through submitByState. IDLE
 * runs a plain number query (queryTicket). When that fails with an ApiException, the state becomes
 * QUERY_FAILED and a car-details form appears; submitting it runs queryWithCarInfo. Both result
 * states lead to goToPay. A TextWatcher filters and groups the typed number, a global layout
 * listener re-queries or re-checks details when the soft keyboard closes, and two local broadcasts
 * either set a car-number prefix or reset the page. The typed text is saved in onPause and
 * restored when the views are bound.
 */
package cn.callalin.calmetec.ticket.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import ticket.api.TicketApi;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.ui.framework.widget.loading.ProgressWheelLoadingView;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.ticket.model.TicketInfo;
import cn.callalin.calmetec.utils.ApiCallable;
import cn.callalin.calmetec.utils.ApiTask;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.InputHelper;
import cn.callalin.calmetec.utils.LoginNavigator;
import cn.callalin.calmetec.utils.PreferenceUtils;
import cn.callalin.calmetec.utils.ResultConsumer;
import cn.callalin.calmetec.utils.TaskCallback;
import cn.callalin.calmetec.utils.ToastUtils;
import cn.callalin.calmetec.views.SubmitButton;
import cn.callalin.calmetec.weizhang.view.ImageDialog;
import app.config.CalmetecConfigManager;
import calmetec.ticket.view.TicketInputViewHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TicketInputActivity extends CallalinActivity implements View.OnClickListener {
    private static final String TAG = "TiTocketInputActivity";
    /**
     * Opened by openHelp through ActivityRouter.
     */
    private static final String SHARE_URL = "http://share.m.sharehost.example/activity.sharehost.example/weizhang-issueagree?shareProduct=weizhang&shareKey=weizhang-issueagree&placeKey=weizhang-issueagree";
    /**
     * Separator that stripSpaces splits on; it matches the spaces the TextWatcher inserts.
     */
    private static final String SPACE = " ";
    /**
     * Values of queryState. STATE_QUERY_FAILED and STATE_CACHED_RESULT count as retry states, in
     * which the car-details fields are editable.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_QUERY_FAILED = 1;
    public static final int STATE_NETWORK_RESULT = 2;
    public static final int STATE_CACHED_RESULT = 3;
    /**
     * Request code that onActivityResult matches before handing the returned data to the view
     * holder.
     */
    public static final int REQUEST_CAR_INFO = 4097;

    /**
     * Lint-only restriction of queryState to the four constants; SOURCE retention keeps it out of
     * the class file.
     */
    @IntDef({STATE_IDLE, STATE_QUERY_FAILED, STATE_NETWORK_RESULT, STATE_CACHED_RESULT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface QueryStep {
    }

    private SubmitButton submitButton;
    private View clearButton;
    private EditText ticketNumberInput;
    private ProgressWheelLoadingView loadingView;
    private TicketInputViewHolder ticketInfoView;
    private View processView;
    private View contentView;
    /**
     * Kept in a field so unregisterLayoutListener removes the same instance that was added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    /**
     * Set when the layout listener sees the keyboard open; cleared only when a changed number
     * triggers a new query.
     */
    private boolean keyboardShown = false;
    /**
     * Mirrors the focus of the number input and decides whether a keyboard close means re-query or
     * re-check details.
     */
    private boolean inputFocused = false;
    /**
     * Conditions of the last successful query; null until one succeeds, and compared against the
     * current input to skip repeat queries.
     */
    private QueryRecord queryRecord;
    private @QueryStep
    int queryState = STATE_IDLE;

    // 记录上一次查询所用的条件
    public static class QueryRecord {
        String ticketNo;
        String carNo;
        String engineNo;
        String frameNo;
        String userName;
        /**
         * True only for records made by ofCarInfo; infoCallback compares fields only for such
         * records.
         */
        boolean fromCarInfo;

        /**
         * Built after queryWithCarInfo succeeds, so a later edit to any of these values can send
         * the state back to QUERY_FAILED.
         */
        public static QueryRecord ofCarInfo(String ticketNo,
                                            String carNo,
                                            String engineNo,
                                            String frameNo,
                                            String userName) {
            QueryRecord record = new QueryRecord();
            record.ticketNo = ticketNo;
            record.carNo = carNo;
            record.engineNo = engineNo;
            record.frameNo = frameNo;
            record.userName = userName;
            record.fromCarInfo = true;
            return record;
        }

        /**
         * Only the number is kept; the other fields stay empty from the constructor.
         */
        public static QueryRecord ofTicketNo(String ticketNo) {
            QueryRecord record = new QueryRecord();
            record.ticketNo = ticketNo;
            record.fromCarInfo = false;
            return record;
        }

        /**
         * Empty strings rather than null, so the TextUtils.equals comparisons work on any field
         * left unset.
         */
        public QueryRecord() {
            ticketNo = "";
            carNo = "";
            engineNo = "";
            frameNo = "";
            userName = "";
            fromCarInfo = false;
        }
    }

    /**
     * Called by the view holder when its fields change and by the layout listener on keyboard
     * close; it acts only on a cached car-info result.
     */
    private TicketInputViewHolder.InfoChangeListener infoCallback = new TicketInputViewHolder.InfoChangeListener() {
        @Override
        public void onInfoChanged() {
            if(queryState == STATE_CACHED_RESULT && queryRecord != null && queryRecord.fromCarInfo) {
                String userName = ticketInfoView.getUserName();
                // The user name counts only when the number's two-character prefix is supported,
                // the same case in which showInfo makes the name field visible.
                boolean userNameToolChanged = isPrefixSupported(queryRecord.ticketNo) &&
                        !TextUtils.equals(userName, queryRecord.userName);
                // True when nothing relevant changed: the stripped input number, the car number,
                // the payment text (compared with engineNo) and the date text (compared with
                // frameNo) all equal the record.
                boolean isQueryRecordChanged = TextUtils.equals(queryRecord.ticketNo, stripSpaces(ticketNumberInput.getText().toString())) &&
                        TextUtils.equals(queryRecord.carNo, ticketInfoView.getCarNo()) &&
                        TextUtils.equals(queryRecord.engineNo, ticketInfoView.getPaymentText()) &&
                        TextUtils.equals(queryRecord.frameNo, ticketInfoView.getDateText()) &&
                        !userNameToolChanged;
                if (isQueryRecordChanged) {
                    LogUtils.d(TAG, "罚单信息未改变，不需要重新查询");
                } else {
                    // Back to QUERY_FAILED so the next submit reruns queryWithCarInfo instead of
                    // going to payment with stale details.
                    queryState = TicketInputActivity.STATE_QUERY_FAILED;
                    ticketInfoView.showPendingTip();
                    submitButton.setText("罚单查询");
                }
            }
        }
    };
    /**
     * count, start and before carry values from onTextChanged to afterTextChanged; only count is
     * read there, to tell single-character typing apart.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        int count;
        int start;
        int before;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = ticketNumberInput.getText().toString();
            // Removes every character that is not whitespace, an ASCII letter or a digit, then
            // trims; for example "12-3a" becomes "123a".
            Pattern pat = Pattern.compile("[^\\sa-zA-Z0-9]");
            Matcher m = pat.matcher(text);
            String afterRemoveDirtyText = m.replaceAll("").trim();
            // The text is rewritten only when the inserted count covers the removed characters,
            // and count is reduced by that number. Pasting "5-" gives count 2 with one removed, so
            // count becomes 1.
            if (!text.equals(afterRemoveDirtyText) && count >= (text.length() - afterRemoveDirtyText.length())) {
                this.count = count - (text.length() - afterRemoveDirtyText.length());
                ticketNumberInput.setText(afterRemoveDirtyText);
                try {
                    //setSelection时，如果超过edittext的长度，就会发生IndexOutOfBoundsException
                    ticketNumberInput.setSelection(ticketNumberInput.getText().toString().length());
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                }
            } else {
                this.count = count;
            }
            this.start = start;
            this.before = before;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Detached so that the replace() below does not re-enter this watcher; it is attached
            // again at the end.
            ticketNumberInput.removeTextChangedListener(textWatcher);
            if (count == 1) { // 输文字
                // One typed character that brings the length to 4, 9 or 14 gets a trailing space,
                // producing groups of four. "1234" becomes "1234 ", and "1234 5678" (9) becomes
                // "1234 5678 ".
                int length = s.toString().length();
                if (length == 4 || length == 9 || length == 14) {
                    s.replace(0, s.length(), s + " ");
                    ticketNumberInput.setSelection(ticketNumberInput.getText().toString().length());
                }
            }
            // Blank or whitespace-only text shrinks the font and hides the clear button.
            if (s != null && s.toString().trim().length() >= 1) {
                ticketNumberInput.setTextSize(22);
                clearButton.setVisibility(View.VISIBLE);
            } else {
                ticketNumberInput.setTextSize(16);
                clearButton.setVisibility(View.GONE);
            }
            // In the retry states the button keeps its query label; otherwise it goes back to the
            // next-step label.
            if (queryState != STATE_QUERY_FAILED && queryState != STATE_CACHED_RESULT) {
                submitButton.setText("下一步");
            }
            ticketNumberInput.addTextChangedListener(textWatcher);
        }
    };
    /**
     * City-prefix broadcasts fill the car-number prefix. The close broadcast returns the page to
     * its initial state.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "cn.callalin.calmetec.addcar.ACTION_CITY_PREFIX")) {
                String prefix = intent.getStringExtra("prefix");
                ticketInfoView.setCarNoPrefix(prefix);
            } else if (TextUtils.equals(action, "action_close_page_for_pay_info")) {
                // Set before clearing the text so that the watcher, run by setText, restores the
                // next-step label.
                queryState = STATE_IDLE;
                ticketNumberInput.setText("");
                ticketInfoView.setVisibility(View.GONE);
                processView.setVisibility(View.VISIBLE);
                ticketInfoView.reset();
            }

        }
    };

    public TicketInputActivity() {
    }

    /**
     * Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(@NonNull Context context) {
        Intent intent = new Intent(context, TicketInputActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because the layout listener and receiver read the views it
        // assigns.
        initView();
        registerLayoutListener();
        registerReceivers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved with its grouping spaces; bindListeners restores it as is.
        PreferenceUtils.saveWzTicketNo(ticketNumberInput.getText().toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLayoutListener();
        unregisterReceivers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAR_INFO) {
            ticketInfoView.onImageSelected(data);
        }
    }

    private void initView() {
        setContentView(R.layout.calmetec__activity_ticket_input);
        clearButton = findViewById(R.id.iv_ticket_clear);
        ticketNumberInput = (EditText) findViewById(R.id.ticket_input_number_ticket_number);
        loadingView = (ProgressWheelLoadingView) findViewById(R.id.ticket_input_loading);
        submitButton = (SubmitButton) findViewById(R.id.ticket_input_next);
        processView = findViewById(R.id.ticket_input_process);
        // The holder wraps the ticket-info layout and reports field edits through infoCallback.
        ticketInfoView = new TicketInputViewHolder(findViewById(R.id.ticket_input_info_layout), this);
        ticketInfoView.setListener(infoCallback);
        submitButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        findViewById(R.id.ticket_input_back).setOnClickListener(this);
        findViewById(R.id.ticket_input_my_order).setOnClickListener(this);
        findViewById(R.id.ticket_input_number_icon).setOnClickListener(this);
        findViewById(R.id.ticket_input_number_question).setOnClickListener(this);
        bindListeners();
    }

    private void bindListeners() {
        ticketNumberInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalmetecUtils.FineHandling.clickEnterDecisionNumber();
            }
        });
        ticketNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                inputFocused = hasFocus;
            }
        });
        // Attached before restoring the saved number, so restored text is filtered and sized.
        // setText reports a count equal to the whole length, not 1, so no extra space is added.
        ticketNumberInput.addTextChangedListener(textWatcher);
        String ticketNo = PreferenceUtils.getWzTicketNo();
        if (StringUtils.isNotEmpty(ticketNo)) {
            ticketNumberInput.setText(ticketNo);
            try {
                ticketNumberInput.setSelection(ticketNumberInput.getText().toString().length());
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }
    }

    private void registerLayoutListener() {
        // Measured by isKeyboardVisible on every layout pass.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Remember that the keyboard opened. When a later pass finds it closed, re-query
                // if the input had focus, or re-check the car details if a cached result is
                // showing.
                if (isKeyboardVisible(contentView)) {
                    keyboardShown = true;
                } else if (keyboardShown) {
                    if (inputFocused) {
                        // 因输入框获取焦点弹出键盘后又收起，若单号改变需要重新查询
                        String ticketNo = stripSpaces(ticketNumberInput.getText().toString());
                        if (queryRecord != null && TextUtils.equals(ticketNo, queryRecord.ticketNo)) {
                            LogUtils.d(TAG, "单号为改变不重新查询");
                        } else {
                            queryState = STATE_IDLE;
                            // Only this branch clears keyboardShown, so in the others every later
                            // layout pass with the keyboard closed repeats the check.
                            keyboardShown = false;
                            // force false makes queryFromInput silent on an empty number, but it
                            // still hides the info view.
                            submitByState(false);
                        }
                    } else {
                        if (queryState == STATE_CACHED_RESULT) {
                            infoCallback.onInfoChanged();
                        }
                    }
                }
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    private void unregisterLayoutListener() {
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    /**
     * The keyboard counts as open when the view's bottom sits more than 100dp below the visible
     * frame; at density 3 that threshold is 300px.
     */
    private boolean isKeyboardVisible(View view) {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        int rootInvisibleHeight = view.getBottom() - rect.bottom;
        int keylayoutHeight = (int) (100 * dm.density);
        if (rootInvisibleHeight > keylayoutHeight) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ticket_input_back) {
            InputHelper.INSTANCE.hide(ticketNumberInput);
            CalmetecUtils.FineHandling.clickBack();
            finish();
        } else if (viewId == R.id.ticket_input_my_order) {
            openOrderList();
        } else if (viewId == R.id.ticket_input_number_icon) {
            showExample();
            CalmetecUtils.FineHandling.clickHelpIcon();
        } else if (viewId == R.id.ticket_input_number_question) {
            openHelp();
        } else if (viewId == R.id.ticket_input_next) {
            CalmetecUtils.FineHandling.clickNext();
            // force true makes an empty or wrong-length number produce the length toast.
            submitByState(true);
        } else if (viewId == R.id.iv_ticket_clear) {
            ticketNumberInput.setText("");
        }
    }

    /**
     * Any other value does nothing; the IntDef keeps queryState to these four.
     */
    private void submitByState(boolean force) {
        switch (queryState) {
            case STATE_IDLE:
                queryFromInput(force);
                break;
            case STATE_QUERY_FAILED:
                submitFeeQuery();
                break;
            case STATE_CACHED_RESULT:
            case STATE_NETWORK_RESULT:
                goToPay();
                break;
        }
    }

    /**
     * Checks in order: info loaded, orderable, login present if required. Only then does it open
     * payment with the info, image URL and user name.
     */
    private void goToPay() {
        TicketInfo ticketInfo = ticketInfoView.getTicketInfo();
        if (ticketInfo == null) {
            ToastUtils.showToast("查询中,请等待下");
            return;
        }
        if (!ticketInfo.isCanOrder()) {
            ToastUtils.showToast("该罚单无法代缴，请重新输入处罚决定书编号");
            return;
        }
        AuthUser authUser = AccountManager.getInstance().getCurrentUser();
        if (ticketInfo.isNeedLogin() && authUser == null) {
            // Returns after starting login; the user must tap submit again once logged in.
            LoginNavigator.Companion.loginBySms(this, "罚单代缴的登录");
            return;
        }
        TicketPayInfoActivity.startTicketPay(this, ticketInfoView.getTicketInfo(), ticketInfoView.getImageUrl(), ticketInfoView.getUserName());
    }

    /**
     * The info view is hidden and the process view shown even when no query follows. The stripped
     * number must be exactly 15 or 16 characters.
     */
    private void queryFromInput(boolean isManual) {
        ticketInfoView.setVisibility(View.GONE);
        processView.setVisibility(View.VISIBLE);
        final String ticketNo = stripSpaces(ticketNumberInput.getText().toString());
        if (isManual || !TextUtils.isEmpty(ticketNo)) {
            if (TextUtils.isEmpty(ticketNo) || (ticketNo.length() != 15 && ticketNo.length() != 16)) {
                ToastUtils.showToast("请输入15-16位处罚决定书编号");
            } else {
                hideKeyboard(ticketNumberInput);
                // Disables submit until onFinish calls stopLoading, so a second tap cannot start a
                // parallel query.
                startLoading();
                queryTicket(ticketNo);
            }
        }
    }

    /**
     * An empty number returns silently; otherwise the length rule matches queryFromInput.
     */
    private void submitFeeQuery() {
        final String ticketNo = stripSpaces(ticketNumberInput.getText().toString());
        if (TextUtils.isEmpty(ticketNo)) {
            return;
        }
        if (TextUtils.isEmpty(ticketNo) || (ticketNo.length() != 15 && ticketNo.length() != 16)) {
            ToastUtils.showToast("请输入15-16位处罚决定书编号");
        } else {
            queryWithCarInfo(ticketNo);
        }
    }

    private void openHelp() {
        CalmetecUtils.FineHandling.clickFaq();
        ActivityRouter.navigate(SHARE_URL);
    }

    private void showExample() {
        ImageDialog imageDialog = new ImageDialog(this);
        imageDialog.setImage(R.drawable.calmetec__ic_ticket_content);
        imageDialog.show();
    }

    private void openOrderList() {
        CalmetecUtils.FineHandling.clickMyOrder();
        TicketOrderListActivity.start(this);
    }

    @Override
    public String getStatName() {
        return "罚单缴费办理";
    }

    private void startLoading() {
        submitButton.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        submitButton.setEnabled(true);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Skips the update if the screen is finishing. The name field is editable only in retry states
     * and visible only when the prefix is also supported. showPending clears the image.
     */
    private void showInfo(TicketInfo ticketInfo, boolean showPending) {
        if (isFinishing() || isDestroyed()) {
            LogUtils.d(TAG, "TicketInputActivity is destroyed");
            return;
        }
        // 把罚单信息布局设置成可见
        ticketInfoView.setVisibility(View.VISIBLE);
        processView.setVisibility(View.GONE);

        boolean shouldNameEditable = isRetryState();
        boolean isNameVisible = shouldNameEditable && isPrefixSupported(ticketInfo.getNo());
        ticketInfoView.setTicketInfo(ticketInfo, shouldNameEditable, isNameVisible);
        if (showPending) {
            ticketInfoView.clearImage();
        }
        // A server-supplied next label replaces the button text.
        if (StringUtils.isNotEmpty(ticketInfo.getNext())) {
            submitButton.setText(ticketInfo.getNext());
        }
    }

    private boolean isRetryState() {
        return queryState == STATE_QUERY_FAILED || queryState == STATE_CACHED_RESULT;
    }

    /**
     * Shows the car-details form in its pending-query mode and relabels submit as a ticket query.
     */
    private void showQueryButton(boolean    showPendingTip) {
        if (isFinishing() || isDestroyed()) {
            LogUtils.d(TAG, "TicketInputActivity is destroyed");
            return;
        }
        // 把罚单信息布局设置成可见
        ticketInfoView.setVisibility(View.VISIBLE);
        processView.setVisibility(View.GONE);
        ticketInfoView.showPendingQuery(showPendingTip);
        submitButton.setText("罚单查询");
    }

    /**
     * A non-orderable result resets to IDLE without showing the info view, so the next tap runs
     * the plain query again.
     */
    private void showQueryResult(TicketInfo info) {
        if (!info.isCanOrder()) {
            ToastUtils.showToast("该订单不能支付，请确认罚单状态");
            queryState = STATE_IDLE;
            return;
        }
        if (StringUtils.isNotEmpty(info.getToast())) {
            ToastUtils.showToast(info.getToast());
        }
        showInfo(info, true);
    }

    /**
     * ApiTask runs call, then onFailure or onSuccess, then onFinish. Each callback returns early
     * if the activity is no longer alive.
     */
    private void queryTicket(final String ticketNo) {
        new ApiTask<>(this, ticketNo, new ApiCallable<String, TicketInfo>() {
            @Override
            public TicketInfo call(String data) throws Exception {
                TicketApi api = new TicketApi();
                return api.getTicketInfo(ticketNo);
            }
        }).onFailure(new ResultConsumer<Exception>() {
            public void accept(Exception exception) {
                if (!CalmetecUtils.isActivityAlive(TicketInputActivity.this)) {
                    return;
                }
                LogUtils.w(TAG, "queryTicket.onApiFailure: " + exception);
                String tips = TextUtils.isEmpty(exception.getMessage()) ? "查询罚单信息失败，请重试" : exception.getMessage();
                ToastUtils.showToast(tips);

                // Only an ApiException switches to the car-details form. Other exceptions leave
                // the state unchanged, so the next submit repeats the plain query.
                if (exception instanceof ApiException) {
                    queryState = STATE_QUERY_FAILED;
                    showQueryButton(isPrefixSupported(ticketNo));
                }
            }
        }).onSuccess(new ResultConsumer<TicketInfo>() {
            public void accept(TicketInfo result) {
                if (!CalmetecUtils.isActivityAlive(TicketInputActivity.this)) {
                    return;
                }
                // A number-only record has fromCarInfo false, so infoCallback ignores it. The
                // layout listener still uses its number to skip repeat queries.
                queryRecord = QueryRecord.ofTicketNo(ticketNo);
                queryState =  STATE_NETWORK_RESULT;
                showQueryResult(result);
            }
        }).onFinish(new TaskCallback() { // API调用完成
            public void call() {
                if (!CalmetecUtils.isActivityAlive(TicketInputActivity.this)) {
                    return;
                }
                stopLoading();
            }
        }).execute();
    }

    /**
     * True only when the configured set is non-empty and contains the number's first two
     * characters; for "AB1234…" it looks up "AB". The length guard keeps substring in range.
     */
    private boolean isPrefixSupported(String ticket) {
        boolean check = true;
        Set<String> set = CalmetecConfigManager.getInstance().getCmpTicketList();
        if (CollectionUtils.isEmpty(set) || StringUtils.isEmpty(ticket) || ticket.length() < 2) {
            check = false;
        }
        return check ? set.contains(ticket.substring(0, 2)) : false;
    }

    /**
     * validate() gates the call. SubmitButton shows its own loading here instead of loadingView. A
     * failure only toasts, leaving QUERY_FAILED so the user can retry.
     */
    private void queryWithCarInfo(final String ticketNo) {
        if (!ticketInfoView.validate()) {
            return;
        }
        submitButton.startLoading();
        new ApiTask<>(this, ticketNo, new ApiCallable<String, TicketInfo>() {
            @Override
            public TicketInfo call(String data) throws Exception {
                TicketApi api = new TicketApi();
                return api.queryTicket(ticketNo,
                        ticketInfoView.getCarNo(),
                        ticketInfoView.getPaymentText(),
                        ticketInfoView.getDateText());
            }
        }).onFailure(new ResultConsumer<Exception>() {
            public void accept(Exception exception) {
                if (!CalmetecUtils.isActivityAlive(TicketInputActivity.this)) {
                    return;
                }
                LogUtils.w(TAG, "queryTicket.onApiFailure: " + exception);
                String tips = TextUtils.isEmpty(exception.getMessage()) ? "查询服务费异常，请重试" : exception.getMessage();
                ToastUtils.showToast(tips);
            }
        }).onSuccess(new ResultConsumer<TicketInfo>() {
            public void accept(TicketInfo result) {
                if (!CalmetecUtils.isActivityAlive(TicketInputActivity.this)) {
                    return;
                }
                // Values are read from the view holder when the success callback runs.
                queryRecord = QueryRecord.ofCarInfo(ticketNo,
                        ticketInfoView.getCarNo(),
                        ticketInfoView.getPaymentText(),
                        ticketInfoView.getDateText(),
                        ticketInfoView.getUserName());
                // The next submit goes to payment, and later detail edits are checked by
                // infoCallback.
                queryState = STATE_CACHED_RESULT;
                showInfoAfterQuery(result);
            }
        }).onFinish(new TaskCallback() { // API调用完成
            public void call() {
                if (!CalmetecUtils.isActivityAlive(TicketInputActivity.this)) {
                    return;
                }
                submitButton.stopLoading();
            }
        }).execute();
    }

    /**
     * Unlike showQueryResult it does not check isCanOrder; goToPay does that when the user
     * submits.
     */
    private void showInfoAfterQuery(TicketInfo ticketInfo) {
        if (StringUtils.isNotEmpty(ticketInfo.getToast())) {
            ToastUtils.showToast(ticketInfo.getToast());
        }
        showInfo(ticketInfo, false);
    }


    /**
     * LocalBroadcastManager delivers only broadcasts sent within this app's process.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.callalin.calmetec.addcar.ACTION_CITY_PREFIX");
        filter.addAction("action_close_page_for_pay_info");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    // 去掉编号中的空格，如 "12 12 1 d"
    private String stripSpaces(String origin) {
        // Splits on single spaces and joins the pieces, so "1234 5678 9" becomes "123456789". Runs
        // of spaces yield empty pieces that add nothing.
        if (TextUtils.isEmpty(origin)) {
            return "";
        }
        String trimmed = origin.trim();
        String[] mixed = trimmed.split(SPACE);
        StringBuilder sb = new StringBuilder();
        for (String val : mixed) {
            sb.append(val);
        }
        return sb.toString();
    }

    protected void hideKeyboard(View view) {
        // Uses the input's application window token; if the service is unavailable, nothing
        // happens.
        InputMethodManager softInput = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (softInput != null) {
            softInput.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }
}
