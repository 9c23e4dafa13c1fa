/*
 * Shows the list of traffic violations for one stored car, picked from WeizhangManager by the full
 * car number and search type in the intent. onCreate runs initData, which finds the car, registers
 * a broadcast receiver and builds the ad URL, and then initUI, which wires the views and shows
 * cached results or starts a refresh. Query results go through handleWeizhangResult, which caches
 * them and posts updateUI to the main-thread handler. updateUI switches between the content, empty
 * and error panels and totals points and fines. The flags showedErrorView and needToCoverList are
 * shared by these methods and decide when the error panel may replace what is already on screen.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.JavascriptInterface;

import cn.callalin.android.common.activity.MyWebView;
import cn.callalin.android.common.activity.web.WebViewHelper;
import cn.callalin.android.common.util.NetUtils;
import cn.callalin.android.common.util.ValidateCodeHelper;
import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.store.WeizhangInfo;
import cn.callalin.android.common.weizhang.data.WeizhangManager;
import cn.callalin.android.common.weizhang.data.WeizhangQuery;
import cn.callalin.kaka.android.util.RestrictionHelper;
import cn.callalin.kaka.android.data.AppSetting;
import cn.callalin.kaka.android.data.MyApplication;

import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class WeizhangList extends Activity {

    public static final String INTENT_CAR_SEARCH_TYPE = "carSearchTYPE_";

    public static final String INTENT_CAR_NUMBER = "__car_number__";

    public static final String INTENT_REFRESH = "__refresh__";

    public static final String RESULT_SAVED_CAR_NUMBER = "__saved_car_number__";

    public static final String RESULT_NEED_REFRESH_WEIZHANG = "__need_refresh_wz__";

    public static final String INTENT_IS_CHANGE_NUMBER_OR_JIAOGUANJU = "_makeChanged_";

    private static final String SHARE_NAME = "weizhanglist_share_name";

    private static final String NET_SHARE_KEY = "weizhanglist_net_share_key";

    public static final int REQUEST_EDIT_CAR = 1000;

    private static final String DATA_CAR = "car";

    /**
     * Read from shared preferences with a default of true and passed to WebViewHelper.setupCache
     * for every ad web view.
     */
    private boolean netFirst;

    /**
     * Set by the first showErrorView call so that later calls return at once. Only a successful
     * updateUI clears it.
     */
    private boolean showedErrorView;

    private AppSetting setting;

    /**
     * Raw list of WeizhangInfo records. updateUI clears and refills it only on success, so after a
     * failed query the old records stay listed.
     */
    List weizhangList = new ArrayList();

    Car car;

    Handler handler = new Handler();

    private Button titleBtn;

    private View emptyView;

    /**
     * Ad URL built once in initData and loaded into whichever of the three ad web views belongs to
     * the visible panel.
     */
    StringBuilder adBuilder;

    private View errorView;

    private View contentView;

    View progressView;

    /**
     * When true, showErrorView hides the content and empty panels even if one of them is visible.
     * It is set from the edit-car result and cleared after the error panel is shown or after a
     * successful query.
     */
    boolean needToCoverList;

    private BroadcastReceiver receiver;

    private WeizhangAdapter adapter;

    private ListView listView;

    WebView adWebView;

    /**
     * MessageFormat pattern where {0} is the ad size and {1} is the screen size.
     */
    private String adUrl = "http://advert.adhost.example/advert?adtype=richtext&adsize={0}&screen={1}&adid=YOUR_AD_ID";

    private void initData() {
        final Intent intent = getIntent();
        final String carNumber = intent.getStringExtra(INTENT_CAR_NUMBER);
        final String carSearchType = intent.getStringExtra(INTENT_CAR_SEARCH_TYPE);
        final List<Car> carList = WeizhangManager.getInstance().getCarList();
        for (final Car c : carList) {
            // A car matches only if both the full number and the search type are equal. The first
            // match wins.
            if (c.getFullCarNumber().equals(carNumber) && c.getSearchCarType().equals(carSearchType)) {
                car = c;
                break;
            }
        }

        // 注册广播接收器，接收车辆编辑及弹窗事件
        final String action = "cn.callalin.android.common.weizhang.WeizhangList.editCar" + System.currentTimeMillis();
        final String showDialog = "cn.callalin.android.common.weizhang.WeizhangList.showDialog" + System.currentTimeMillis();
        // ActionManager maps the app action names to these unique strings, so the receiver gets
        // edit-car and alert events aimed at this screen.
        ActionManager.getInstance().registerAction("approot.carinfoedit", action);
        ActionManager.getInstance().registerAction("system.alert", showDialog);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        filter.addAction(showDialog);

        receiver = new CarEventReceiver(this, action, showDialog);

        // The RECEIVER_NOT_EXPORTED flag exists from API 33 on and keeps other apps from sending
        // these actions to the receiver.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        netFirst = NetUtils.getSharedBoolean(SHARE_NAME, NET_SHARE_KEY, true);
        setting = MyApplication.getInstance().getCityManager();

        // For example, "auto" fills {0} and the screen size from RestrictionHelper fills {1}. The
        // common parameters, city name and city code are then appended in that order.
        adBuilder = new StringBuilder(MessageFormat.format(adUrl, "auto", RestrictionHelper.getScreenSize(this)));
        NetUtils.appendCommonParams(adBuilder, true);
        adBuilder.append("&cityname=").append(setting.getCityName()).append("&citycode=").append(setting.getCityCode());

    }

    /**
     * 更新界面，显示暂无数据
     */
    private void initTextWithError() {
        final TextView textView = (TextView) findViewById(R.id.weizhang_list_head);
        textView.setText("暂无数据");
    }

    /** 初始化UI */
    private void initUI() {
        final Button backBtn = (Button) findViewById(R.id.top_back);
        backBtn.setOnClickListener(new WeizhangListBackClickListener(this));

        titleBtn = (Button) findViewById(R.id.top_title);
        titleBtn.setText(car.getFullCarNumber());
        titleBtn.setOnClickListener(new TopTitleClickListener(this));

        final Button btn = (Button) findViewById(R.id.top_btn);
        btn.setOnClickListener(new WeizhangListTopButtonClickListener(this));

        progressView = findViewById(R.id.weizhang_progress);
        emptyView = findViewById(R.id.weizhang_empty_panel);
        errorView = findViewById(R.id.weizhang_error_panel);
        contentView = findViewById(R.id.weizhang_list_panel);
        adWebView = (WebView) findViewById(R.id.weizhang_ad_web_view);

        adWebView.setBackgroundColor(0);
        adWebView.getSettings().setJavaScriptEnabled(true);
        // Lets scripts in the ad page call this activity's @JavascriptInterface methods, such as
        // isOnline, through the "callalin" object.
        adWebView.addJavascriptInterface(this, "callalin");
        WebViewHelper.setupCache(this, adWebView, netFirst);
        adWebView.setWebViewClient(new WeizhangListAdWebViewClient(this));
        adWebView.setWebChromeClient(new WeizhangListAdWebChromeClient(this));

        listView = (ListView) findViewById(R.id.weizhang_list_view);
        listView.setDivider(this.getResources().getDrawable(R.drawable.weather_divider));
        listView.setDividerHeight(1);
        listView.setCacheColorHint(0);
        listView.setFastScrollEnabled(true);
        listView.setOnItemClickListener(new ListItemClickListener(this));

        adapter = new WeizhangAdapter(this);
        listView.setAdapter(adapter);

        findViewById(R.id.weizhang_list_refresh).setOnClickListener(new WeizhangListRefreshClickListener(this));

        // A query needs the car's parameter map, so without it the user is asked to complete the
        // car info instead.
        if (NetUtils.isNotEmpty(car.getParamMap())) {
            final boolean refresh = getIntent().getBooleanExtra(INTENT_REFRESH, false);
            if (refresh) {
                doRefreshWeizhang();
            }
            else {
                // Cached results are shown with first=true, so a failed cached query shows no
                // message. It triggers a network refresh only when nothing is cached to list.
                final WeizhangQuery query = WeizhangQuery.loadLocal(car);
                updateUI(query, true);
                if (!query.isSuccess() && NetUtils.isEmpty(weizhangList)) {
                    doRefreshWeizhang();
                }
            }
        }
        else {
            // 车辆信息有误
            showDialogIfCarInfoMissed();
        }
    }

    // 从网络url解码
    static String safeDecoder(String str, String charset) {
        // If decoding throws, for example on an unknown charset or a malformed % escape, the input
        // string is returned unchanged.
        try {
            str = URLDecoder.decode(str, charset);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
        return str;
    }

    private void showDialogIfCarInfoMissed() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage("违章查询信息有误，请完善车辆信息后再查询！");
        builder.setPositiveButton("确定", new CarInfoMissedPositiveListener(this));
        builder.setNegativeButton("取消", new CarInfoMissedNegativeListener(this));
        builder.setCancelable(false);
        builder.create().show();
    }

    final void showErrorView() {
        // The flag is set before the visibility check below. A call that returns early therefore
        // still blocks later calls until updateUI resets it.
        if (!showedErrorView) {
            showedErrorView = true;
        }
        else {
            return;
        }
        // Unless forced, the error panel must not cover a list or an empty panel that is already
        // showing.
        if (!needToCoverList && (contentView.getVisibility() == View.VISIBLE || emptyView.getVisibility() == View.VISIBLE)) {
            return;
        }
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        final WebView webView = (WebView) errorView.findViewById(R.id.weizhang_error_ad_web_view);
        webView.setBackgroundColor(0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "callalin");
        WebViewHelper.setupCache(this, webView, netFirst);
        webView.setWebViewClient(new ErrorViewWebViewClient(this, webView));
        webView.setWebChromeClient(new ErrorViewWebChromeClient(this, webView));
        webView.loadUrl(adBuilder.toString());

        // Forcing applies to a single display, so it is cleared once the error panel is up.
        needToCoverList = false;
        initTextWithError();
    }

    final void showMessage(final String message) {
        // Posting through the handler, which is created on the main thread, lets background code
        // such as the refresh thread show messages.
        handler.post(new ShowMessageTask(this, message));
    }

    private void showValidateCodeDialog(final WeizhangQuery query) {
        if (!isFinishing()) {
            // The re-sent query goes back through handleWeizhangResult, so it is cached and shown
            // like any other result, or asks for a code again.
            final WeizhangQuery reQuery = ValidateCodeHelper.requestValidateCode(this, car, query);
            handleWeizhangResult(reQuery);
        }
    }

    /**
     * 更新界面
     */
    final void updateUI(final WeizhangQuery query, final boolean first) {
        titleBtn.setText(query.getCarNumber());
        if (query.isSuccess()) {
            // A successful query fully replaces the list. A null or empty result list leaves it
            // empty.
            weizhangList.clear();
            if (NetUtils.isNotEmpty(query.getWeizhangList())) {
                weizhangList.addAll(query.getWeizhangList());
            }
            // 没有违章时显示广告
            if (NetUtils.isEmpty(weizhangList)) {
                showedErrorView = false;
                contentView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                final WebView webView = (WebView) emptyView.findViewById(R.id.weizhang_no_ad_web_view);
                webView.setBackgroundColor(0);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.addJavascriptInterface(this, "callalin");
                WebViewHelper.setupCache(this, webView, netFirst);
                webView.setWebViewClient(new EmptyViewWebViewClient(this, webView));
                webView.setWebChromeClient(new EmptyViewWebChromeClient(this, webView));
                webView.loadUrl(adBuilder.toString());
            }
            else {
                showedErrorView = false;
                contentView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                // The ad above the list reloads on each successful update, and the list scrolls
                // back to the top.
                adWebView.loadUrl(adBuilder.toString());
                RestrictionHelper.scrollToTop(listView);
            }
        }
        else if (!first) {
            // Message defaults apply in order: a null response with a blank message gets the
            // network-failure text, and any message still blank gets the generic failure text.
            if (query.getResponse() == null && NetUtils.isBlank(query.getMessage())) {
                query.setMessage("网络连接失败，请重试");
            }
            if (NetUtils.isBlank(query.getMessage())) {
                query.setMessage("查询违章失败，请稍侯再试!*!");
            }
            // A server action URL takes priority over an error page, which takes priority over the
            // netStatus handling. A netStatus other than 0, 1 or 2 shows nothing.
            if (NetUtils.isNotBlank(query.getActionUrl())) {
                // 提示页面跳转
                ActionManager.getInstance().handleAction(query.getActionUrl());
            }
            else if (query.getErrorInfo() != null && NetUtils.isNotBlank(query.getErrorInfo().getUrl())) {
                showErrorView();
                // 服务端提供的错误跳转页面
                if (query.getErrorInfo().isOpenInApp()) {
                    final String url = query.getErrorInfo().getUrl();// 打开app内置网页
                    final Intent intent = new Intent(this, MyWebView.class);
                    intent.putExtra("__intent_show_title__", false);
                    intent.putExtra("__intent_url__", url);
                    startActivity(intent);
                }
                else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("消息");
                    builder.setMessage(query.getMessage());
                    builder.setPositiveButton("确定", new ResultDialogPositiveListener(this, query));
                    // When the page is not opened in the app, the user confirms the server message
                    // first. The positive listener receives the query to act on it.
                    builder.setNegativeButton("取消", null);
                    if (!isFinishing()) {
                        builder.create().show();
                    }
                }
            }
            else if (query.getNetStatus() == 0) {
                NetUtils.showToast(this, query.getMessage());
                showErrorView();
            }
            else if (query.getNetStatus() == 1) {
                NetUtils.showDialog(this, query.getMessage());
                showErrorView();
            }
            else if (query.getNetStatus() == 2) {
                NetUtils.showDialog(this, query.getMessage());
                showErrorView();
            }
        }

        // Only positive values are summed. For example, three records with fines 200, 0, 50 and
        // points 3, -1, 6 give 250 and 9, shown as "共3条违章，扣9分，罚款250元".
        int punish = 0;
        int score = 0;

        for (final WeizhangInfo info : (List<WeizhangInfo>) weizhangList) {
            if (info.getPunish() > 0) {
                punish += info.getPunish();
            }
            if (info.getScore() > 0) {
                score += info.getScore();
            }
        }

        final TextView headText = (TextView) findViewById(R.id.weizhang_list_head);

        if (query.isSuccess()) {
            if (weizhangList.isEmpty()) {
                headText.setText("共0条违章，扣0分，罚款0元");
            }
            else {
                headText.setText("共" + weizhangList.size() + "条违章，扣" + score + "分，罚款" + punish + "元");
            }
        }
        else {
            // On failure the header is overwritten with the no-data text, even though the old
            // records stay in the adapter.
            initTextWithError();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 处理查询结果
     */
    final void handleWeizhangResult(final WeizhangQuery query) {
        // A null result means the query itself failed, and the error handling is posted to the
        // main thread.
        if (query == null) {
            handler.post(new NullResultErrorTask(this));
        }
        else if (query.needValidateCode()) {
            // 需要验证码
            showValidateCodeDialog(query);
        }
        else {
            // The old records are copied before saveResult caches the new result, so the
            // comparison below sees the records from before this query.
            final List previousList = new ArrayList(car.getWeizhangList());
            // 缓存违章记录
            WeizhangManager.getInstance().saveResult(car, query);
            // 判定违章是否有更新
            if (query.isSuccess()) {
                final List oldList = previousList;
                final List newList = query.getWeizhangList();
                // 简单比对违章的时间和地点
                if (oldList.size() == newList.size()) {
                    boolean flag = true;
                    for (int i = 0; i < oldList.size(); i++) {
                        final WeizhangInfo wza = (WeizhangInfo) oldList.get(i);
                        final WeizhangInfo wzb = (WeizhangInfo) newList.get(i);
                        if (!(wza.getTime().equals(wzb.getTime()) && wza.getPlace().equals(wzb.getPlace()))) {
                            flag = false;
                            break;
                        }
                    }
                    if (!flag) {
                        new StringBuilder().append(newList.size()).append("条违章信息").toString();
                    }
                }
                else {
                    new StringBuilder().append(newList.size()).append("条违章").toString();
                }
                // A successful result is current again, so a later error must not cover the list.
                needToCoverList = false;
            }

            // 更新界面
            handler.post(new ResultUpdateTask(this, query));
        }
    }

    /**
     * 判断网络是否可用
     */
    @JavascriptInterface
    public boolean isOnline() {
        return NetUtils.isNetworkAvailable();
    }

    /**
     * 刷新违章，会重绘UI界面
     */
    final void doRefreshWeizhang() {
        // When offline no thread is started. The user gets a message and the error panel, which
        // may itself be skipped by showErrorView's guards.
        if (!NetUtils.isNetworkAvailable()) {
            showMessage("获取数据出错：网络连接失败！");
            showErrorView();
            return;
        }
        if (needToCoverList) {
            initTextWithError();
        }
        // A refresh that starts with no list visible shows the error panel behind the progress
        // view.
        if (contentView.getVisibility() != View.VISIBLE) {
            showErrorView();
        }
        // The refresh button is hidden and the progress view shown while WeizhangRefreshThread
        // runs the query off the main thread.
        findViewById(R.id.weizhang_list_refresh).setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);

        final WeizhangRefreshThread thread = new WeizhangRefreshThread(this);
        thread.start();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled edits change nothing. Only REQUEST_EDIT_CAR is handled.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
        case REQUEST_EDIT_CAR:
            // If the editor reports a changed number or traffic office, the old records belong to
            // other data, so they are cleared and the error panel is forced.
            needToCoverList = data.getBooleanExtra(INTENT_IS_CHANGE_NUMBER_OR_JIAOGUANJU, false);
            if (needToCoverList) {
                weizhangList.clear();
                adapter.notifyDataSetChanged();
                showErrorView();
            }

            final List<Car> carList = WeizhangManager.getInstance().getCarList();
            // The edited car is fetched again from WeizhangManager. There is no break, so the last
            // match wins.
            for (final Car c : carList) {
                if (c.getFullCarNumber().equals(car.getFullCarNumber()) && c.getSearchCarType().equals(car.getSearchCarType())) {
                    car = c;
                }
            }

            titleBtn.setText(car.getFullCarNumber());
            // The same rule as in initUI applies: query only when the car has parameters,
            // otherwise show the error panel.
            if (NetUtils.isNotEmpty(car.getParamMap())) {
                doRefreshWeizhang();
            }
            else {
                showErrorView();
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weizhang_list);
        initData();
        initUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the saved car replaces the one that initData looked up.
        car = (Car) savedInstanceState.getSerializable(DATA_CAR);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The car is saved in serialized form so a recreated activity keeps the same vehicle.
        outState.putSerializable(DATA_CAR, car);
    }
}
