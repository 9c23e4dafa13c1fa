/*
 * Loads a remote page built from the device's coordinates into a WebView, and lets that page hand
 * driver names and phone numbers back to native code. The constructor builds the layout, then
 * initData starts an InitDataThread. initDataOnWorkerThread checks the network, reads a location
 * and builds the page URL. If the network or location is missing, it loads a bundled error page
 * instead. All UI work from that path goes through handler, so it runs on the thread that created
 * the panel. Page script calls callAndroid with name/number pairs, which are parsed and shown in a
 * call dialog through the same handler.
 */
package cn.callalin.kaka.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.webkit.JavascriptInterface;

import cn.callalin.android.common.activity.web.WebViewHelper;
import cn.callalin.android.common.config.LocationHelper;
import cn.callalin.android.common.util.NetUtils;
import cn.callalin.kaka.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 代驾用 Panel
 */
public class DaiJiaPanel extends LinearLayout {

    /** Default URL to load when error occurrs. */
    private static final String defaultUrl = "file:///android_asset/data/error_page/error.htm";

    /** Root view inflated from the panel layout. */
    private View view;

    /** GPS data. */
    private double longitude, latitude;

    /** UI handler. */
    private Handler handler = new Handler();
    
    /**
     * Shows either the remote page or the bundled error page; its settings, touch listener and
     * client are set once in initUI.
     */
    WebView webView;
    ProgressBar progress;
    /**
     * Stop button; refreshBottomBtn always leaves it disabled with the close_n background.
     */
    Button stop;
    /**
     * Set to true when initDataOnWorkerThread gives up because the network or the location is
     * unavailable; nothing in this class resets it.
     */
    boolean hasError;

    /**
     * initUI must run before initData, because the worker path posts tasks that use webView and
     * the progress bar created there.
     */
    public DaiJiaPanel(Context context) {
        super(context);

        initUI();
        initData();
    }

    /**
     * Load the Panel data.
     */
    final void initData() {
        // The network check and the location lookup can block, so they run off the UI thread and
        // their results come back through handler.
        new InitDataThread(this).start();
    }

    /**
     * Load Panel data in worker thread.
     */
    final void initDataOnWorkerThread() {
        // 进行网络连接检测
        if (!NetUtils.isNetworkAvailable()) {
            // The error page is loaded with a message, and the method returns before the progress
            // bar is ever shown.
            loadURL(defaultUrl, "网络连接失败！");
            hasError = true;
            return;
        }
        // 显示进度条
        handler.post(new ShowProgressTask(this));

        // 获取GPS数据
        Location loc = LocationHelper.getLocation(30000L);
        // A null location ends the load the same way as a missing network, but after the progress
        // task has already been posted.
        if (loc == null) {
            loadURL(defaultUrl, "无法获得GPS数据！");
            hasError = true;
            return;
        }

        // 加载网络数据
        longitude = loc.getLongitude();
        latitude = loc.getLatitude();
        // With longitude 116.4 and latitude 39.9 the query becomes ?longitude=116.4&latitude=39.9.
        // NetUtils then appends its shared parameters before the URL is posted for loading.
        String url = "http://daijia.app.example/daijia.aspx";
        StringBuilder builder = new StringBuilder();
        builder.append(url).append("?longitude=").append(longitude).append("&latitude=").append(latitude);
        NetUtils.appendCommonParams(builder, false);
        loadURL(builder.toString(), null);
    }

    /**
     * Builds the view tree; each click listener receives this panel so it can act on webView and
     * the buttons.
     */
    private void initUI() {
        // Inflate the layout.
        view = View.inflate(getContext(), R.layout.daijia_main, null);
        addView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        stop = (Button) view.findViewById(R.id.btn_stop);
        progress = (ProgressBar) view.findViewById(R.id.progress_bar);

        // Find UI widgets.
        webView = (WebView) view.findViewById(R.id.daijia_web_view);
        // Script must be enabled because the page reports drivers by calling callAndroid.
        webView.getSettings().setJavaScriptEnabled(true);
        WebViewHelper.configure(getContext(), webView, true);
        // The bridge object is registered only from API 17. At that level only methods annotated
        // with @JavascriptInterface, here callAndroid, are visible to page script. On older levels
        // nothing is registered and callAndroid cannot be reached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, "fuck");
        }
        webView.setOnTouchListener(new PanelTouchListener(this));
        webView.setWebViewClient(new PanelWebViewClient(this));

        // Bind the click events listener.
        view.findViewById(R.id.btn_refresh).setOnClickListener(new RefreshClickListener(this));
        view.findViewById(R.id.btn_right).setOnClickListener(new RightClickListener(this));
        view.findViewById(R.id.btn_left).setOnClickListener(new LeftClickListener(this));
        view.findViewById(R.id.btn_stop).setOnClickListener(new StopClickListener(this));
        view.findViewById(R.id.btn_home).setOnClickListener(new HomeClickListener(this));
    }

    /**
     * Load an URL.
     * 
     * @param orig the URL to load
     * @param error the error message to show, or null
     */
    private void loadURL(String orig, String error) {
        // Posting keeps WebView calls on the handler's thread even when called from the worker;
        // error is null for a normal page.
        handler.post(new LoadUrlTask(this, orig, error));
    }

    /**
     * Update Next Page and Back Page state.
     */
    final void refreshBottomBtn() {
        // Back and forward are enabled only when the WebView history allows them, and they get the
        // active or greyed background to match.
        Button btnBack = (Button) view.findViewById(R.id.btn_left);
        if (webView.canGoBack()) {
            btnBack.setBackgroundResource(R.drawable.btn_bg_left);
            btnBack.setClickable(true);
        } else {
            btnBack.setBackgroundResource(R.drawable.left_n);
            btnBack.setClickable(false);
        }
        Button btnNext = (Button) view.findViewById(R.id.btn_right);
        if (webView.canGoForward()) {
            btnNext.setBackgroundResource(R.drawable.btn_bg_right);
            btnNext.setClickable(true);
        } else {
            btnNext.setBackgroundResource(R.drawable.right_n);
            btnNext.setClickable(false);
        }
        stop.setBackgroundResource(R.drawable.close_n);
        stop.setClickable(false);
    }

    /**
     * Copies the raw list into a typed list; when NetUtils reports it empty, a toast replaces the
     * dialog.
     */
    private void showMyDialog(List src) {
        final List<DriverInfo> list = new ArrayList<DriverInfo>(src);
        // 检测电话号码是否有效
        if (NetUtils.isEmpty(list)) {
            Toast.makeText(getContext(), "当前电话为空！", Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog myDialog = new AlertDialog.Builder(getContext()).create();
            // The window content is set after show(), because the first show() installs
            // AlertDialog's own layout, which would replace an earlier one.
            myDialog.show();

            Window window = myDialog.getWindow();
            window.setContentView(R.layout.daijia_dialog);

            TextView tv_driver1 = (TextView) myDialog.findViewById(R.id.daijia_dialog_driver);
            TextView tv_number1 = (TextView) myDialog.findViewById(R.id.daijia_dialog_tv);

            TextView tv_driver2 = (TextView) myDialog.findViewById(R.id.daijia_dialog_title);
            TextView tv_number2 = (TextView) myDialog.findViewById(R.id.daijia_dialog_titleNumber);
            // The first driver always fills the top row; at most two drivers appear, and any
            // further entries in list are not displayed.
            tv_driver1.setText(list.get(0).name);
            tv_number1.setText(list.get(0).number);
            // Bind listener
            DriverDialogListener ml = new DriverDialogListener(this, list, myDialog);
            if (list.size() > 1) {
                tv_driver2.setText(list.get(1).name);
                tv_number2.setText(list.get(1).number);
            } else {
                // With a single driver the second call button is hidden, though its listener is
                // still attached below.
                myDialog.findViewById(R.id.daijia_dialog_btn2).setVisibility(GONE);
            }
            myDialog.findViewById(R.id.daijia_dialog_btn1).setOnClickListener(ml);
            myDialog.findViewById(R.id.daijia_dialog_btn2).setOnClickListener(ml);
            myDialog.findViewById(R.id.daijia_dialog_btn3).setOnClickListener(ml);
        }
    }

    @JavascriptInterface
    public boolean callAndroid(String numberString) {
        // Expects alternating name and number entries: a=Li&b=138&c=Wang&d=139 yields (Li,138) and
        // (Wang,139). Even positions hold a name and odd positions complete a driver. A trailing
        // name without a number is dropped, and an entry with no '=' makes str[1] throw.
        String[] arrNumber = numberString.split("&");
        final List<DriverInfo> list = new ArrayList<DriverInfo>();
        String name = null;
        for (int i = 0; i < arrNumber.length; i++) {
            String[] str = arrNumber[i].split("=");
            if (i % 2 == 0) {
                name = str[1];
            } else {
                DriverInfo info = new DriverInfo(name, str[1]);
                list.add(info);
            }
        }
        // Runs on the WebView bridge thread, so the dialog is built on the handler's thread
        // instead.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showMyDialog(list);
            }
        });
        // The page always gets false back.
        return false;
    }
}
