/*
 * Shows an order confirmation page for paying a fine, for either a single parking ticket or a set
 * of road camera tickets, and submits the order. The intent extra picks a TicketInfoService, which
 * parses the arguments and supplies every fee, title and notice text the page shows. A separate
 * coupon flow loads coupons for the car and feeds the selected one into the total. On submit,
 * input checks run, an OrderForm is built from the shared fields and then filled by the service,
 * and the matching create-order call starts the paying page. A local broadcast receiver lets other
 * screens close this page and refreshes coupons after login.
 */
package cn.callalin.calmetec.ticket.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.http.message.BasicNameValuePair;

import ticket.CouponAdapter;

import ticket.api.TicketApi;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.coupon.data.CouponApi;
import cn.callalin.calmetec.coupon.data.CouponEntity;
import cn.callalin.calmetec.entity.OrderFastFeeConfig;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.ticket.model.AddCarFile;
import cn.callalin.calmetec.ticket.model.AddCarInfo;
import cn.callalin.calmetec.ticket.model.OrderForm;
import cn.callalin.calmetec.ticket.model.RoadCameraTicket;
import cn.callalin.calmetec.ticket.model.RoadCameraTicketPayInfo;
import cn.callalin.calmetec.ticket.model.TicketInfo;
import cn.callalin.calmetec.ticket.model.TicketPayInfo;
import cn.callalin.calmetec.utils.ApiCallable;
import cn.callalin.calmetec.utils.ApiTask;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.InputHelper;
import cn.callalin.calmetec.utils.LoginNavigator;
import cn.callalin.calmetec.utils.ResultConsumer;
import cn.callalin.calmetec.utils.TaskCallback;
import cn.callalin.calmetec.utils.ToastUtils;

import app.config.CalmetecConfigManager;
import app.config.VehicleCircleManager;

import calmetec.ticket.view.QuickBusinessDialog;
import calmetec.ticket.view.TicketPayBackDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vehicle.VehicleRepository;

import ticket.service.CommonTicketInfoService;
import ticket.service.RoadCameraTicketInfoService;
import ticket.service.TicketInfoService;

/**
 * 停车罚单补充订单页
 * 包括两种情况：
 * 1. 停车罚单
 * 2. 电子监控罚单
 */
public class TicketPayInfoActivity extends CallalinActivity implements View.OnClickListener {

    /**
     * Read by onBackPressed: when false, back on a road camera order finishes at once instead of
     * showing the leave dialog. It is public and static, so it is shared by every instance and can
     * be changed from outside this class.
     */
    public static boolean backIntercepted = true;

    /**
     * Values stored under EXTRA_PAY_INFO_TYPE; onCreate treats any value other than the two ticket
     * kinds as missing data.
     */
    private interface PayType {
        int PAY_TYPE_NONE = 0;
        int PAY_TYPE_TICKET = 16;
        int PAY_TYPE_ROAD_CAMERA = 17;
    }

    /**
     * Opened through ActivityRouter when the clause row is tapped.
     */
    private static final String CLAUSE_URL = "http://share.m.example/activity.example/weizhang-issueagree/agree.html?shareProduct=weizhang&shareKey=weizhang-issueagree&placeKey=weizhang-issueagree";

    /**
     * Set by both start methods and read once in onCreate to pick the info service.
     */
    public static final String EXTRA_PAY_INFO_TYPE = "key_extra_pay_info_type";

    public static final String EXTRA_TICKET_INFO = "key_extra_ticket_info";
    public static final String EXTRA_TICKET_IMAGE_URL = "key_extra_ticket_image_url";
    public static final String EXTRA_TICKET_NAME = "key_extra_ticket_name";

    /**
     * The three road camera extras are read by RoadCameraTicketInfoService through loadArguments,
     * not by this class.
     */
    public static final String EXTRA_ROAD_CAMERA_TICKET_SET = "key_extra_road_camera_ticket_set";
    public static final String EXTRA_ADD_CAR_INFO_LIST = "key_extra_add_car_info_list";
    public static final String EXTRA_ADD_CAR_FILE_LIST = "key_extra_add_car_file_list";

    private TextView carNoView;
    private TextView ticketNoView;
    private EditText phoneEdit;
    private EditText nameEdit;
    private CheckBox quickCheck;
    private TextView fineView;
    private TextView serviceCostView;
    private TextView lateCostView;
    private TextView quickCostView;
    private CheckBox wxPayCheck;
    private CheckBox aliPayCheck;
    private View nameLayout;
    private CheckBox clauseCheck;
    private TextView clauseTitleView;
    private TextView totalCostView;
    private TextView tipsView;
    private TextView submitView;

    private View lateCostLayout;
    private View quickLayout;
    private View quickCostLayout;

    /**
     * Set once in onCreate and used by almost every method after it, so every view method assumes
     * onCreate got past its early returns.
     */
    private TicketInfoService payInfoSource;

    private CouponAdapter couponAdapter;
    private TextView loginCouponView;
    private RecyclerView couponList;
    private TextView couponAmountView;
    private View couponBottomView;
    /**
     * The coupon picked in the adapter, or null when none is picked or the loaded list is empty;
     * refreshTotal subtracts it and validateAndSubmit sends its id.
     */
    @Nullable
    private CouponEntity selectedCoupon;
    /**
     * Starts true so the first onResume loads coupons; refreshCouponState clears it and
     * markNeedReload sets it again after a paid order used a coupon.
     */
    private boolean needReloadCoupons = true;

    /**
     * One of the PayType values; it also picks the coupon type string, the fast option handling
     * and which create-order call runs.
     */
    private int orderType;

    /**
     * Builds the intent for the parking ticket case, which needs the ticket, its image URL and its
     * name.
     */
    public static void startTicketPay(@NonNull Context context,
                                      TicketInfo ticketInfo,
                                      String ticketImageUrl,
                                      String ticketName) {
        Intent intent = new Intent(context, TicketPayInfoActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK on
        // Android, or startActivity fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_TICKET_INFO, ticketInfo);
        intent.putExtra(EXTRA_PAY_INFO_TYPE, PayType.PAY_TYPE_TICKET);
        intent.putExtra(EXTRA_TICKET_IMAGE_URL, ticketImageUrl);
        intent.putExtra(EXTRA_TICKET_NAME, ticketName);
        context.startActivity(intent);
    }

    /**
     * Builds the intent for the road camera case from the selected tickets and the added car files
     * and info.
     */
    public static void startRoadCameraPay(@NonNull Context context,
                                          Set<RoadCameraTicket> roadCameraTicketCollection,
                                          List<AddCarFile> addCarFileList,
                                          List<AddCarInfo> addCarInfoList) {
        Intent intent = new Intent(context, TicketPayInfoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The casts let the collections go in as Serializable extras, so callers must pass a
        // HashSet and ArrayLists or these lines throw ClassCastException.
        intent.putExtra(EXTRA_ROAD_CAMERA_TICKET_SET, (HashSet) roadCameraTicketCollection);
        intent.putExtra(EXTRA_ADD_CAR_FILE_LIST, (ArrayList) addCarFileList);
        intent.putExtra(EXTRA_ADD_CAR_INFO_LIST, (ArrayList) addCarInfoList);
        intent.putExtra(EXTRA_PAY_INFO_TYPE, PayType.PAY_TYPE_ROAD_CAMERA);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent without the extra falls back to PAY_TYPE_NONE and ends in the error branch
        // below.
        orderType = getIntent().getIntExtra(EXTRA_PAY_INFO_TYPE, PayType.PAY_TYPE_NONE);
        if (orderType == PayType.PAY_TYPE_TICKET) {
            payInfoSource = new CommonTicketInfoService();
        } else if (orderType == PayType.PAY_TYPE_ROAD_CAMERA) {
            payInfoSource = new RoadCameraTicketInfoService();
        } else {
            ToastUtils.showToast("罚单信息不存在，请重试");
            finish();
            return;
        }
        // Finishing inside onCreate skips onStart and onResume, so no coupon load runs for a page
        // that was never shown.
        if (!payInfoSource.loadArguments(getIntent())) {  // 参数非法，不显示页面
            finish();
            return;
        }
        // initView must come first because fillPayInfo and the receiver's coupon refresh write to
        // the views it looks up.
        initView();
        fillPayInfo();
        registerCloseReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterCloseReceiver();
    }

    @Override
    public void onBackPressed() {
        // Only the road camera source can skip the dialog, and only when the static flag is false;
        // the parking ticket case always asks through TicketPayBackDialog.
        if (!backIntercepted && payInfoSource instanceof RoadCameraTicketInfoService) {
            LogUtils.d("TicketPayInfoActivity", "已经在报价页面返回拦截一次了，订单提交页面不再拦截");
            finish();
        } else {
            new TicketPayBackDialog(this, payInfoSource.getHandlingNotice(), null, null).show();
        }
        // The back click is tracked on both paths, including the one that only shows the dialog.
        CalmetecUtils.OrderConfirm.clickBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the flag is still true, so coupons load once here; later resumes
        // reload only after markNeedReload set it.
        if (needReloadCoupons) {
            refreshCouponState();
        }
    }

    /**
     * Dispatches the buttons wired in initView; the login text has its own listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ticket_pay_info_submit) {
            CalmetecUtils.OrderConfirm.clickGoPay();
            // getPayType is read before validation, so an empty pay type is possible here but is
            // rejected by validateAndSubmit's first check.
            validateAndSubmit(phoneEdit.getText().toString(), nameEdit.getText().toString(), getPayType());
        } else if (id == R.id.ticket_pay_info_quick_icon) {
            new QuickBusinessDialog(this).show();
        } else if (id == R.id.ticket_pay_info_back) {
            onBackPressed();
        } else if (id == R.id.ticket_pay_info_order_list) {
            TicketOrderListActivity.launch(this);
        } else if (id == R.id.ticket_pay_info_clause_layout) {
            ActivityRouter.navigate(CLAUSE_URL);
        }
    }

    @Override
    public String getStatName() {
        return "订单确认";
    }

    /**
     * Other screens can send this local broadcast to close the page, for example once payment has
     * moved on.
     */
    public static final String ACTION_CLOSE_PAGE = "action_close_page_for_pay_info";

    /**
     * Because it is registered in onCreate and removed in onDestroy, it also acts while the page
     * is in the background, such as under the paying page.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, ACTION_CLOSE_PAGE)) {
                finish();
            } else if (TextUtils.equals(action, "cn.callalin.android.account.ACTION_LOGINED")) {
                refreshCouponState();
            }
        }
    };

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside the app process reach the
     * receiver.
     */
    private void registerCloseReceiver() {
        IntentFilter intentFilter = new IntentFilter(ACTION_CLOSE_PAGE);
        intentFilter.addAction("cn.callalin.android.account.ACTION_LOGINED"); // 刷新优惠券列表
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    private void unregisterCloseReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Looks up all views and binds listeners; the visible values are set later by fillPayInfo and
     * refreshCouponState.
     */
    private void initView() {
        setContentView(R.layout.calmetec__activity_ticket_pay_info);
        carNoView = findViewById(R.id.ticket_pay_info_car_no);
        ticketNoView = findViewById(R.id.ticket_pay_info_no);
        phoneEdit = findViewById(R.id.ticket_pay_info_phone);
        nameLayout = findViewById(R.id.ticket_pay_info_name_layout);
        nameEdit = findViewById(R.id.ticket_pay_info_name);
        quickCheck = findViewById(R.id.ticket_pay_info_quick_check);
        fineView = findViewById(R.id.ticket_pay_info_fine);
        serviceCostView = findViewById(R.id.ticket_pay_info_service_cost);
        lateCostLayout = findViewById(R.id.ticket_pay_info_late_cost_layout);
        lateCostView = findViewById(R.id.ticket_pay_info_late_cost);
        quickLayout = findViewById(R.id.ticket_pay_info_quick_layout);
        quickCostLayout = findViewById(R.id.ticket_pay_info_quick_cost_layout);
        quickCostView = findViewById(R.id.ticket_pay_info_quick_cost);
        wxPayCheck = findViewById(R.id.ticket_pay_info_wx_pay_check);
        aliPayCheck = findViewById(R.id.ticket_pay_info_ali_pay_check);
        clauseCheck = findViewById(R.id.ticket_pay_info_clause);
        clauseTitleView = findViewById(R.id.ticket_pay_info_clause_title);
        totalCostView = findViewById(R.id.ticket_pay_info_total_cost);
        tipsView = findViewById(R.id.ticket_pay_info_tips);
        submitView = findViewById(R.id.ticket_pay_info_submit);
        submitView.setOnClickListener(this);
        couponAmountView = findViewById(R.id.tv_coupon_amount);
        couponBottomView = findViewById(R.id.ticket_pay_info_coupon_bottom);
        loginCouponView = findViewById(R.id.tv_login_see_coupon);
        couponList = findViewById(R.id.ls_coupon);

        // Starts SMS login from the coupon area; the login broadcast then refreshes the coupons.
        loginCouponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginNavigator.Companion.loginBySms(TicketPayInfoActivity.this, "订单确认");
                CalmetecUtils.OrderConfirm.clickLoginView();
            }
        });
        findViewById(R.id.ticket_pay_info_quick_icon).setOnClickListener(this);
        findViewById(R.id.ticket_pay_info_back).setOnClickListener(this);
        findViewById(R.id.ticket_pay_info_clause_layout).setOnClickListener(this);
        findViewById(R.id.ticket_pay_info_order_list).setOnClickListener(this);
        // The account phone is a first default; fillPayInfo overwrites it when the source supplies
        // its own phone.
        AuthUser authUser = AccountManager.getInstance().getCurrentUser();
        if (authUser != null) {
            phoneEdit.setText(authUser.getPhone());
        }

        phoneEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalmetecUtils.OrderConfirm.clickEditPhone();
            }
        });

        nameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalmetecUtils.OrderConfirm.clickEnterName();
            }
        });

        // Listeners are bound after the phone is set, so that preset text does not trigger the
        // keyboard hiding watcher.
        bindPayCheckListeners();
        bindPhoneWatcher();
    }

    /**
     * Puts the coupon area into its logged out or logged in state and then always starts a coupon
     * request.
     */
    private void refreshCouponState() {
        // Logged out: show the login prompt and make the amount text a second login link.
        if (!AccountManager.getInstance().isLogin()) {
            loginCouponView.setVisibility(View.VISIBLE);
            couponList.setVisibility(View.GONE);
            couponBottomView.setVisibility(View.GONE);
            couponAmountView.setText("登录后使用");
            couponAmountView.setTextColor(Color.parseColor("#FF801A"));
            couponAmountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginNavigator.Companion.loginBySms(TicketPayInfoActivity.this, "订单确认");
                    CalmetecUtils.OrderConfirm.clickLoginView();
                }
            });
        } else {
            // Logged in: show the empty state placeholder until showCoupons gets a non-empty list.
            couponAmountView.setText("暂无可用优惠券");
            couponAmountView.setTextColor(Color.parseColor("#33000000"));
            couponAmountView.setOnClickListener(null);
            loginCouponView.setVisibility(View.GONE);
            couponList.setVisibility(View.GONE);
            couponBottomView.setVisibility(View.VISIBLE);
            // The adapter is made only once and reused on later refreshes; its selection callback
            // is the only place selectedCoupon gets a coupon.
            if (couponAdapter == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                couponList.setLayoutManager(layoutManager);
                couponAdapter = new CouponAdapter(this, new CouponAdapter.CouponSelectListener() {
                    @Override
                    public void onCouponSelected(CouponEntity couponEntity) {
                        selectedCoupon = couponEntity;
                        refreshTotal();
                    }
                });
                couponList.setAdapter(couponAdapter);
            }
        }
        // Cleared before the request starts, so a resume while it is running does not start a
        // second one.
        needReloadCoupons = false;
        // The parking ticket case asks for "ticket" coupons; every other order type asks for "wz".
        loadCoupons(orderType == PayType.PAY_TYPE_TICKET ? "ticket" : "wz");
    }

    /**
     * Only afterTextChanged does work; the other two callbacks are required by TextWatcher.
     */
    private void bindPhoneWatcher() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Hides the soft keyboard once the text reaches exactly 11 characters, the same
                // length validateAndSubmit requires; shorter or longer input leaves it open.
                if (editable != null && editable.toString().length() == 11) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null
                            && manager.isActive()) {
                        manager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
                    }
                }
            }
        });
    }

    /**
     * Copies the source's texts into the views; it runs once from onCreate, after which only the
     * fast checkbox and coupons change the page.
     */
    private void fillPayInfo() {
        carNoView.setText(String.format("车牌号: %s", payInfoSource.getCarNo()));
        ticketNoView.setText(payInfoSource.getSummaryTitle());

        // 填充联系方式
        String phone = payInfoSource.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            // Puts the cursor after the preset phone so typing appends to it.
            phoneEdit.setSelection(phone.length());
        }
        // The source decides whether the name row is visible, which in turn decides whether
        // validateAndSubmit requires a name.
        payInfoSource.bindName(nameLayout, nameEdit);

        // 填充费用
        fineView.setText(payInfoSource.getFineText());
        serviceCostView.setText(payInfoSource.getServiceFeeText());
        quickCostView.setText(payInfoSource.getFastFeeText());
        clauseTitleView.setText(payInfoSource.getAgreementText());
        // For a parking ticket with the fast option already checked, the tip shows the configured
        // fast text; if that config is missing, the tip keeps its layout text and only an error is
        // logged.
        if (orderType == PayType.PAY_TYPE_TICKET && quickCheck.isChecked()) {
            OrderFastFeeConfig dealTimeDes = CalmetecConfigManager.getInstance().getDealTimeDes();
            if (dealTimeDes != null && dealTimeDes.ticketFast != null) {
                tipsView.setText(dealTimeDes.ticketFast);
            } else {
                LogUtils.e(TicketPayInfoActivity.class.getName(),"FastfeeTip Empty");
            }
        } else {
            tipsView.setText(payInfoSource.getHandlingNotice());
        }

        // The late fee row and the fast option rows are shown or hidden by the source, so the road
        // camera case can drop options it does not support.
        payInfoSource.bindLateFee(lateCostLayout, lateCostView);
        payInfoSource.setViewsVisible(quickLayout, quickCostLayout);

        // Works out the first total from the checkbox state with no coupon picked yet.
        refreshTotal();
    }

    /**
     * Requests coupons on a background ApiTask for this car and the given type, then shows them
     * only if the user is logged in when the result arrives.
     */
    private void loadCoupons(String type) {
        // The pair holds the car number as its name and the coupon type as its value, so
        // listByType gets (type, car number).
        final BasicNameValuePair query = new BasicNameValuePair(payInfoSource.getCarNo(), type);
        new ApiTask<>(this, query, new ApiCallable() {
            @Override
            public Object call(Object o) throws Exception {
                return query((BasicNameValuePair) o);
            }

            public List<CouponEntity> query(BasicNameValuePair couponQuery) {
                return new CouponApi().listByType(query.getValue(), query.getName());
            }
        }).then(new ResultConsumer() {
            @Override
            public void accept(Object o) {
                handle((List<CouponEntity>) o);
            }

            // The login state is checked again on arrival, since the user may have logged in or
            // out while the request ran.
            public void handle(List<CouponEntity> couponList) {
                // 非登录状态去的优惠券数据不展示到页面上
                if (AccountManager.getInstance().isLogin()) {
                    showCoupons(couponList);
                } else {
                    LogUtils.d(TicketPayInfoActivity.class.getName(), "未登录请求，是为了告诉服务器用户到了这个页面了，但是数据不会刷新到页面上去");
                }
            }
        }).execute();
    }

    /**
     * An empty or null list clears the selection, so a coupon from an earlier load is not kept in
     * the total.
     */
    private void showCoupons(List<CouponEntity> coupons) {
        if (CollectionUtils.isEmpty(coupons)) {
            couponList.setVisibility(View.GONE);
            couponBottomView.setVisibility(View.VISIBLE);
            selectedCoupon = null;
        } else {
            couponList.setVisibility(View.VISIBLE);
            couponBottomView.setVisibility(View.GONE);
            couponAdapter.setData(coupons);
        }

        refreshTotal();
    }

    /**
     * Recomputes the total text from the fast checkbox and the coupon amount; the source does the
     * arithmetic in getTotalFeeText.
     */
    private void refreshTotal() {
        // Default coupon amount passed as a string; with a coupon whose getAmount() is "5", the
        // amount view shows "- ¥ 5" and "5" is passed on.
        String couponFee = "0";
        if (selectedCoupon != null) {
            couponFee = selectedCoupon.getAmount();
            couponAmountView.setText(String.format("- ¥ %s", couponFee));
            couponAmountView.setTextColor(Color.parseColor("#FF801A"));
        }
        totalCostView.setText(payInfoSource.getTotalFeeText(quickCheck.isChecked(), couponFee));
    }

    /**
     * Keeps at most one payment checkbox checked and keeps the fast fee row, tip and total in step
     * with the fast checkbox.
     */
    private void bindPayCheckListeners() {
        wxPayCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking one payment option unchecks the other; unchecking leaves both
                // unchecked, which validateAndSubmit then rejects.
                if (isChecked) {
                    aliPayCheck.setChecked(false);
                }
                CalmetecUtils.OrderConfirm.clickPayWechat();
            }
        });
        aliPayCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    wxPayCheck.setChecked(false);
                }
                CalmetecUtils.OrderConfirm.clickPayAlipay();
            }
        });
        // Shows the fast fee row only while checked; the total is recomputed on every change.
        quickCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                quickCostLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                CalmetecUtils.OrderConfirm.clickRushOrder();
                // Same tip rule as fillPayInfo: the configured fast text when checked, otherwise
                // the source's handling notice.
                if (isChecked) {
                    OrderFastFeeConfig dealTimeDes = CalmetecConfigManager.getInstance().getDealTimeDes();
                    if (dealTimeDes != null && dealTimeDes.ticketFast != null) {
                        tipsView.setText(dealTimeDes.ticketFast);
                    } else {
                        LogUtils.e(TicketPayInfoActivity.class.getName(),"FastfeeTip Empty");

                    }
                } else {
                    tipsView.setText(payInfoSource.getHandlingNotice());
                }
                refreshTotal();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with a toast; only input that passes every
     * check builds an OrderForm and is sent.
     */
    private void validateAndSubmit(String phone, String name, String payType) {
        // Rejects both the no selection case and the both checked case; the checkbox listeners
        // normally prevent the second.
        if (!wxPayCheck.isChecked() && !aliPayCheck.isChecked() || wxPayCheck.isChecked() && aliPayCheck.isChecked()) {
            ToastUtils.showToast("请选择正确的支付方式");
            return;
        }

        if (!clauseCheck.isChecked()) {
            ToastUtils.showToast("请勾选同意《罚款代缴服务须知》");
            return;
        }

        // An empty phone and a phone of the wrong length get different messages; for example
        // "1380013800" has 10 characters and gets the 11-digit message with the cursor placed at
        // its end.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入您的手机号");
            InputHelper.helper.focus(phoneEdit);
            return;
        } else if (phone.length() != 11) {
            ToastUtils.showToast("请输入11位手机号");
            InputHelper.helper.focus(phoneEdit);
            phoneEdit.setSelection(phone.length());
            return;
        }

        // A name is required only when the source made the name row visible.
        if (nameLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入您的姓名");
            InputHelper.helper.focus(nameEdit);
            return;
        }

        OrderForm orderForm = new OrderForm();
        // When no coupon is selected the order carries -1 as the coupon id.
        orderForm.setCouponId(selectedCoupon != null ? selectedCoupon.getId() : -1L);
        orderForm.setPhone(phone);
        orderForm.setName(name);
        // The fast flag is sent only for parking tickets; road camera orders never set it.
        if (orderType == PayType.PAY_TYPE_TICKET) {
            orderForm.setFast(quickCheck.isChecked());
        }else if(orderType == PayType.PAY_TYPE_ROAD_CAMERA){
            try{
                // For road camera orders, a stored vehicle found with the car number and "02" gets
                // the entered name when it is non-empty and differs, is marked unsynced and is
                // added again.
                VehicleEntity oldVehicle = VehicleRepository.getInstance().getVehicle(payInfoSource.getCarNo(), "02");
                if(oldVehicle != null && StringUtils.isNotEmpty(name) && !name.equals(oldVehicle.getCarUserName())){
                    oldVehicle.setCarUserName(name);
                    oldVehicle.setSync(false);
                    VehicleCircleManager.getInstance().addVehicle(oldVehicle);
                }
            }catch (Exception ex){
                LogUtils.e(TicketPayingActivity.class.getName(),ex.getMessage());
            }
        }
        // The pay type is the value getPayType produced before validation, which here is "alipay"
        // or "wx".
        orderForm.setPayType(payType);
        orderForm.setCallalinId(getCallalinId());

        // The source adds its own order data after the shared fields are set.
        payInfoSource.fillOrderForm(orderForm);

        // PAY_TYPE_NONE never reaches here because onCreate finishes in that case, so the else
        // branch only sees road camera orders.
        if (orderType == PayType.PAY_TYPE_TICKET) {
            submitTicketOrder(orderForm);
        } else {
            submitRoadCameraOrder(orderForm);
        }
    }

    /**
     * Creates the parking ticket order on a background ApiTask and, on success, moves to the
     * paying page.
     */
    private void submitTicketOrder(final OrderForm payForm) {
        new ApiTask<>(this, payForm, new ApiCallable() {
            @Override
            public Object call(Object o) throws Exception {
                return createTicket((OrderForm) o);
            }

            public TicketPayInfo createTicket(OrderForm orderForm) throws Exception {
                return new TicketApi().createTicketOrder(orderForm);
            }
        }).then(new ResultConsumer() {
            @Override
            public void accept(Object o) {
                onPaySuccess((TicketPayInfo) o);
            }

            public void onPaySuccess(TicketPayInfo payInfo) {
                launchTicketPaying(payInfo);
                CalmetecUtils.OrderConfirm.onPaperOrderSuccess();
            }
        }).error(new ResultConsumer() {
            @Override
            public void accept(Object o) {
                onPayFailed((Exception) o);
            }

            public void onPayFailed(Exception exception) {
                LogUtils.w("罚单下单", "payTicketOrder.onApiFailure: " + exception.getMessage());
                ToastUtils.showToast(exception.getMessage());
                CalmetecUtils.OrderConfirm.onPaperOrderFailed();
            }
        }).onStart(new TaskCallback() {
            // The submit button is disabled while the request runs, so repeated taps cannot create
            // duplicate orders; finish enables it again after success or failure.
            @Override
            public void call() {
                submitView.setEnabled(false);
            }
        }).finish(new TaskCallback() {
            @Override
            public void call() {
                submitView.setEnabled(true);
            }
        }).execute();
    }

    /**
     * Same flow as submitTicketOrder, but calls createRoadCameraOrder and uses the road camera
     * tracking events.
     */
    private void submitRoadCameraOrder(final OrderForm payForm) {
        new ApiTask<>(this, payForm, new ApiCallable() {
            @Override
            public Object call(Object o) throws Exception {
                return createRoadCamera((OrderForm) o);
            }

            public RoadCameraTicketPayInfo createRoadCamera(OrderForm orderForm) throws Exception {
                return new TicketApi().createRoadCameraOrder(orderForm);
            }
        }).then(new ResultConsumer() {
            @Override
            public void accept(Object o) {
                onPaySuccess((RoadCameraTicketPayInfo) o);
            }

            public void onPaySuccess(RoadCameraTicketPayInfo payInfo) {
                launchRoadCameraPaying(payInfo);
                CalmetecUtils.OrderConfirm.onElectronicOrderSuccess();
            }
        }).error(new ResultConsumer() {
            @Override
            public void accept(Object o) {
                onPayFailed((Exception) o);
            }

            public void onPayFailed(Exception exception) {
                LogUtils.w("罚单下单", "payTicketOrder.onApiFailure: " + exception.getMessage());
                ToastUtils.showToast(exception.getMessage());
                CalmetecUtils.OrderConfirm.onElectronicOrderFailed();
            }
        }).onStart(new TaskCallback() {
            @Override
            public void call() {
                submitView.setEnabled(false);
            }
        }).finish(new TaskCallback() {
            @Override
            public void call() {
                submitView.setEnabled(true);
            }
        }).execute();
    }

    /**
     * A response without a pay URL is treated as a failure and the user stays on this page; the
     * success event in the caller is still tracked.
     */
    private void launchTicketPaying(TicketPayInfo payInfo) {
        if (TextUtils.isEmpty(payInfo.getPayUrl())) {
            ToastUtils.showToast("创建订单失败，请重试");
            return;
        }

        LogUtils.d("罚单下单", "onPayOrderSuccess: ticketPayInfo = " + payInfo.toString());
        TicketPayingActivity.startForTicket(this, payInfo);
        // The reload flag is set after the paying page starts, so returning to this page reloads
        // coupons if one was used.
        markNeedReload();
    }

    /**
     * Road camera counterpart of launchTicketPaying with the same empty URL check.
     */
    private void launchRoadCameraPaying(RoadCameraTicketPayInfo payInfo) {
        if (TextUtils.isEmpty(payInfo.getPayUrl())) {
            ToastUtils.showToast("创建订单失败，请重试");
            return;
        }

        LogUtils.d("罚单下单", "onPayOrderSuccess: ticketPayInfo = " + payInfo.toString());
        TicketPayingActivity.startForRoadCamera(this, payInfo);
        markNeedReload();
    }

    /**
     * 用了优惠券之后才还有必要重新加载
     */
    private void markNeedReload() {
        // Example: a paid order with selected coupon id 12 sets the flag, so the next onResume
        // refreshes the list; with no coupon or a negative id, nothing is reloaded.
        if (selectedCoupon != null && selectedCoupon.getId() >= 0) {
            needReloadCoupons = true;
        }
    }

    /**
     * Returns null when no user is logged in, and that null goes into the order form as is.
     */
    private String getCallalinId() {
        AuthUser authUser = AccountManager.getInstance().getCurrentUser();
        return authUser == null ? null : authUser.getCallalinId();
    }

    /**
     * When both are checked, "alipay" wins; when neither is checked the result is "", which
     * validateAndSubmit rejects before it is used.
     */
    public String getPayType() {
        return aliPayCheck.isChecked() ? "alipay" : wxPayCheck.isChecked() ? "wx" : "";
    }

}
