/*
 * Runs a full-screen startup ad page in a WebView and then hands over to Main. onCreate posts a
 * setup task to the main-thread handler and starts a worker thread. setupAdView builds the ad URL,
 * wires the toolbar buttons and loads the page. handleBridgeUri carries out commands by URI path:
 * it shows or hides the toolbar, opens pages, shows dialogs and toasts, stores the network mode,
 * and answers each command through a JavaScript callback. Both the back key and the page's close
 * commands go through closeAd, which starts Main and then finishes this activity, either at once
 * or after a delay. The web view, toolbar, progress bar, handler and flags are fields so that the
 * static helpers and listener classes can share them.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.common.activity.web.WebViewHelper;
import cn.callalin.android.common.utils.NetUtils;
import cn.callalin.kaka.android.data.CityManager;
import cn.callalin.kaka.android.data.MyApplication;
import cn.callalin.kaka.android.utils.ScreenUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Login extends Activity {

	WebView webView;
	LinearLayout toolBar;
	ProgressBar progressBar;
	Handler handler = new Handler();
	/**
	 * Set while the delayed finish posted by closeAd is waiting, and cleared just before that
	 * finish runs.
	 */
	volatile boolean finishPending;
	volatile boolean openedExternal;
	volatile boolean networkFirst;
	long elapsedMillis;
	Thread workerThread;
	/**
	 * MessageFormat template whose slots {0}, {1} and {2} take the URL-encoded ad size, screen
	 * size and ad id in setupAdView.
	 */
	String adUrlTemplate = "http://advert.app.example/advert?adtype=startup&adsize={0}&screen={1}&adid={2}";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.login);
		handler.post(new SetupAdRunnable(this));

		workerThread = new LoginWorkerThread(this);
		workerThread.start();
	}

	/**
	 * Relies on progressBar having been assigned by setupAdView. If the bar is GONE or there is no
	 * network, this activity finishes at once. Otherwise it stays alive for 10 000 ms after Main
	 * starts. The isFinishing guard stops a second call from starting Main again.
	 */
	final void closeAd() {
		if (!isFinishing()) {
			startActivity(new Intent(Login.this, Main.class));
			if (progressBar.getVisibility() == View.GONE
					|| !NetUtils.isNetworkAvailable()) {
				finish();
			} else {
				finishPending = true;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finishPending = false;
						finish();
					}
				}, 10000L);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so it always goes through closeAd instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeAd();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	static void setupAdView(Login login) {
		// Reads the stored network-first flag, which defaults to true. The /networkmode command
		// writes the same key.
		login.networkFirst = NetUtils.readBoolean("login_shareName", "login_share_name", true);
		CityManager cityManager = MyApplication.getInstance().getCityManager();
		// Produces adtype=startup&adsize=auto&screen=<encoded size>&adid=<encoded id>. Common
		// parameters and the city name and code are appended after it.
		StringBuilder adUrl = new StringBuilder(MessageFormat.format(login.adUrlTemplate,
				NetUtils.urlEncode("auto", "UTF-8"),
				NetUtils.urlEncode(ScreenUtils.getScreenSize(login), "UTF-8"),
				NetUtils.urlEncode("KKSJ-S-01", "UTF-8")));
		NetUtils.appendCommonParams(adUrl, true);
		adUrl.append("&cityname=").append(cityManager.getAdCityName())
				.append("&citycode=").append(cityManager.getAdCityCode());
		login.toolBar = (LinearLayout) login.findViewById(R.id.ad_tool_bar);
		login.findViewById(R.id.btn_left).setOnClickListener(new GoBackClickListener(login));
		login.findViewById(R.id.btn_right).setOnClickListener(new GoForwardClickListener(login));
		login.findViewById(R.id.btn_refresh).setOnClickListener(new RefreshClickListener(login));
		login.findViewById(R.id.btn_stop).setOnClickListener(new StopClickListener(login));
		login.progressBar = (ProgressBar) login.findViewById(R.id.progress_bar);
		login.webView = (WebView) login.findViewById(R.id.ad_web_view);
		login.webView.getSettings().setJavaScriptEnabled(true);
		// The page can reach the activity through the JavaScript interface only on API 17 and
		// above; on older versions this step is skipped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			login.webView.addJavascriptInterface(login, "callalin");
		}
		// Must run before loadUrl so that the page loads with the cache mode chosen by
		// networkFirst.
		WebViewHelper.setupWebView(login, login.webView, login.networkFirst);
		login.webView.setWebViewClient(new AdWebViewClient(login));
		login.webView.loadUrl(adUrl.toString());
		Log.i("info", adUrl.toString());
	}

	// Handles the commands that the ad page sends through its bridge URLs
	static void handleBridgeUri(Login login, Uri uri) {
		String path = uri.getPath();
		Log.i("info", "path" + path);
		// The callback is a JavaScript snippet with a "$context" placeholder. For example,
		// "done($context)" becomes "javascript:done('')" for most commands.
		String callback = uri.getQueryParameter("callback");
		if ("/hostinfo".equals(path)) {
			try {
				String name = uri.getQueryParameter("name");
				// Only the version query gets a real context object and returns early. Any other
				// name falls through, and since no branch below matches /hostinfo, no callback is
				// loaded for it.
				if ("callalin.version".equals(name)) {
					JSONObject context = new JSONObject();
					context.put(name, 1.0);
					callback = "javascript:" + callback.replace("$context", context.toString());
					login.webView.loadUrl(callback);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// When building the context fails, the callback is still answered, with an
				// empty-string context.
				String script = "javascript:" + uri.getQueryParameter("callback").replace("$context", "''");
				login.webView.loadUrl(script);
			}
		}
		// From here on, callback holds either a ready-to-load javascript: URL or the raw empty
		// value. loadUrlIfNotEmpty skips the empty case.
		if (NetUtils.isNotEmpty(callback)) {
			callback = "javascript:" + callback.replace("$context", "''");
		}
		if ("/show".equals(path)) {
			String toolbar = uri.getQueryParameter("toolbar");
			String timeout = uri.getQueryParameter("timeout");
			boolean showToolbar = Boolean.parseBoolean(toolbar);
			// The timeout comes from the page as text and is parsed as milliseconds before being
			// passed on to ShowAdRunnable.
			long timeoutMillis = Long.parseLong(timeout);
			login.handler.post(new ShowAdRunnable(login, showToolbar, timeoutMillis, callback));
		} else if ("/open".equals(path)) {
			login.openedExternal = true;
			String url = uri.getQueryParameter("url");
			String target = uri.getQueryParameter("target");
			String toolbar = uri.getQueryParameter("toolbar");
			// With target _blank, the URL, its decoded title and the toolbar flag are handed to
			// Main as extras. A close value of "self" also finishes this activity. Any other
			// target loads the URL in this same web view.
			if (target != null && "_blank".equals(target)) {
				String title = uri.getQueryParameter("title");
				String close = uri.getQueryParameter("close");
				String decodedTitle = NetUtils.urlDecode(title, "UTF-8");
				boolean showToolbar = Boolean.parseBoolean(toolbar);
				if (!login.isFinishing()) {
					Intent intent = new Intent(login, Main.class);
					intent.putExtra("ad_url", url);
					intent.putExtra("ad_title", decodedTitle);
					intent.putExtra("ad_tool_bar", showToolbar);
					login.startActivity(intent);
				}
				if ("self".equals(close)) {
					login.finish();
				}
			} else {
				login.webView.loadUrl(url);
				if (Boolean.parseBoolean(toolbar)) {
					login.toolBar.setVisibility(View.VISIBLE);
				} else {
					login.toolBar.setVisibility(View.GONE);
				}
			}
			// Every /open command answers its callback, even after this activity has been told to
			// finish.
			login.loadUrlIfNotEmpty(callback);
		} else if ("/close".equals(path)) {
			// Both close paths end the ad the same way as the back key.
			login.closeAd();
		} else if ("/destory".equals(path)) {
			login.closeAd();
		} else if ("/setting".equals(path)) {
			// These two commands do nothing but acknowledge through the callback.
			login.loadUrlIfNotEmpty(callback);
		} else if ("/changemode".equals(path)) {
			login.loadUrlIfNotEmpty(callback);
		} else if ("/networkmode".equals(path)) {
			// Any mode other than "networkfirst", including a missing one, turns network-first
			// off. The choice is saved for the next launch.
			if ("networkfirst".equals(uri.getQueryParameter("mode"))) {
				login.networkFirst = true;
			} else {
				login.networkFirst = false;
			}
			NetUtils.saveBoolean("login_shareName", "login_share_name", login.networkFirst);
			login.loadUrlIfNotEmpty(callback);
		} else if ("/toolbar".equals(path)) {
			if (Boolean.parseBoolean(uri.getQueryParameter("enable"))) {
				login.toolBar.setVisibility(View.VISIBLE);
			} else {
				login.toolBar.setVisibility(View.GONE);
			}
			login.loadUrlIfNotEmpty(callback);
		} else if ("/callphone".equals(path)) {
			uri.getQueryParameter("title");
			login.showCallPhoneDialog(uri.getQueryParameter("event"), uri.getQueryParameters("label"),
					uri.getQueryParameters("phone"), callback);
		} else if ("/alert".equals(path)) {
			String message = uri.getQueryParameter("message");
			String title = uri.getQueryParameter("title");
			if (!login.isFinishing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(login);
				builder.setMessage(message);
				builder.setTitle(title);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				// The callback is not loaded here; it goes to the confirm listener, so the page
				// hears back only after the user presses the button.
				builder.setPositiveButton("确定", new AlertConfirmListener(login, callback));
				builder.setCancelable(false);
				builder.create().show();
			}
		} else if ("/toast".equals(path)) {
			String message = uri.getQueryParameter("message");
			if (!login.isFinishing()) {
				NetUtils.showToast(login, message);
			}
			login.loadUrlIfNotEmpty(callback);
		} else if ("/dialog".equals(path)) {
			String message = uri.getQueryParameter("message");
			String action = uri.getQueryParameter("action");
			String cancel = uri.getQueryParameter("cancel");
			String title = uri.getQueryParameter("title");
			if (!login.isFinishing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(login);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setMessage(message);
				builder.setTitle(title);
				// The action and cancel values and the callback go to the two button listeners.
				// The dialog cannot be dismissed without pressing one of them.
				builder.setPositiveButton("确定", new DialogConfirmListener(login, action, callback));
				builder.setNegativeButton("取消", new DialogCancelListener(login, cancel, callback));
				Dialog dialog = builder.create();
				dialog.setCancelable(false);
				dialog.show();
			}
		}
	}

	/**
	 * Back and forward are enabled to match the web view history, and stop to match the loading
	 * flag. Disabled buttons get their plain backgrounds and stop taking clicks.
	 */
	static void updateToolbarButtons(Login login, boolean loading) {
		Button backButton = (Button) login.findViewById(R.id.btn_left);
		if (login.webView.canGoBack()) {
			backButton.setBackgroundResource(R.drawable.btn_bg_left);
			backButton.setClickable(true);
		} else {
			backButton.setBackgroundResource(R.drawable.left_n);
			backButton.setClickable(false);
		}
		Button forwardButton = (Button) login.findViewById(R.id.btn_right);
		if (login.webView.canGoForward()) {
			forwardButton.setBackgroundResource(R.drawable.btn_bg_right);
			forwardButton.setClickable(true);
		} else {
			forwardButton.setBackgroundResource(R.drawable.right_n);
			forwardButton.setClickable(false);
		}
		Button stopButton = (Button) login.findViewById(R.id.btn_stop);
		if (loading) {
			stopButton.setBackgroundResource(R.drawable.btn_bg_stop);
			stopButton.setClickable(true);
		} else {
			stopButton.setBackgroundResource(R.drawable.close_n);
			stopButton.setClickable(false);
		}
	}

	/**
	 * Silently skips null or empty URLs, such as a command that sent no callback.
	 */
	final void loadUrlIfNotEmpty(String url) {
		if (NetUtils.isNotEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	/**
	 * Labels and numbers are paired by index, so phoneNumbers must hold at least as many entries
	 * as labels. When labels is empty, a toast is shown and no dialog opens.
	 */
	final void showCallPhoneDialog(String event, List labels,
			List phoneNumbers, String callback) {
		final List<PhoneEntry> phones = new ArrayList<PhoneEntry>();
		for (int i = 0; i < labels.size(); ++i) {
			String label = (String) labels.get(i);
			String number = (String) phoneNumbers.get(i);
			phones.add(new PhoneEntry(label, number));
		}
		if (NetUtils.isEmpty(phones)) {
			Toast.makeText(this, "当前电话为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View view = View.inflate(this, R.layout.call_phone_dialog, null);
		dialog.setContentView(view);
		LinearLayout telephoneList = (LinearLayout) view.findViewById(R.id.call_phone_main);
		for (PhoneEntry phone : phones) {
			View phoneItem = View.inflate(this, R.layout.green_button, null);
			TextView tvNumber = (TextView) phoneItem
					.findViewById(R.id.daijia_dialog_driver);
			// The label goes into the view with id daijia_dialog_driver and the number into
			// daijia_dialog_tv.
			tvNumber.setText(phone.label);
			TextView tvName = (TextView) phoneItem
					.findViewById(R.id.daijia_dialog_tv);
			tvName.setText(phone.phone);
			phoneItem
					.setOnClickListener(new PhoneItemClickListener(this, phone,
							event, dialog));
			telephoneList.addView(phoneItem);
		}
		Button cancelButton = new Button(this);
		// The cancel button is 240 by 40 dip with a 20 dip top margin. Its text size is set in
		// pixels from the converted 20 dip, so it scales with the screen density.
		LayoutParams btnParams = new LayoutParams(NetUtils.dipToPx(240), NetUtils.dipToPx(40));
		btnParams.topMargin = NetUtils.dipToPx(20);
		cancelButton.setLayoutParams(btnParams);
		cancelButton.setBackgroundResource(R.drawable.white_btn);
		cancelButton.setTextColor(0xff8e8e8e);
		cancelButton.setText("取消");
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, NetUtils.dipToPx(20));
		cancelButton
				.setOnClickListener(new PhoneDialogCancelListener(this, dialog, callback));
		telephoneList.addView(cancelButton);
		dialog.show();
	}
}
