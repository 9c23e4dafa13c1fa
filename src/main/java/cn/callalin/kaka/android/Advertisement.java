/*
 * Shows a web page in a WebView, using the URL and title passed in the launching intent, with
 * JavaScript enabled, under a top bar and an optional bottom navigation bar. The static
 * updateNavButtons takes the activity and matches the back, forward and stop buttons to the
 * WebView's history and to a loading flag supplied by the caller. It reads the webView field, so
 * it can only run after onCreate has assigned it. onCreate wires the top bar, the WebView client
 * and each navigation button to listener objects that receive this activity.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class Advertisement extends Activity {
	private Handler handler;
	private LinearLayout bottomMask;

	private String url;
	private String title;

	WebView webView;

	ProgressBar progressBar;

	/**
	 * 根据网页的浏览状态刷新后退、前进、停止按钮
	 */
	static void updateNavButtons(Advertisement advertisement, boolean loading) {
		// Each button gets an active drawable and is clickable when its action is possible;
		// otherwise it gets a dimmed drawable and is made unclickable, so a tap on it does
		// nothing.
		Button backButton = (Button) advertisement.findViewById(R.id.btn_left);
		if (advertisement.webView.canGoBack()) {
			backButton.setBackgroundResource(R.drawable.btn_bg_left);
			backButton.setClickable(true);
		} else {
			backButton.setBackgroundResource(R.drawable.left_n);
			backButton.setClickable(false);
		}
		Button forwardButton = (Button) advertisement.findViewById(R.id.btn_right);
		if (advertisement.webView.canGoForward()) {
			forwardButton.setBackgroundResource(R.drawable.btn_bg_right);
			forwardButton.setClickable(true);
		} else {
			forwardButton.setBackgroundResource(R.drawable.right_n);
			forwardButton.setClickable(false);
		}
		Button stopButton = (Button) advertisement.findViewById(R.id.btn_stop);
		// The stop button depends only on the caller's loading flag, not on any WebView state.
		if (loading) {
			stopButton.setBackgroundResource(R.drawable.btn_bg_stop);
			stopButton.setClickable(true);
		} else {
			stopButton.setBackgroundResource(R.drawable.close_n);
			stopButton.setClickable(false);
		}
	}
	
	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_panel_web_view);

		// 上个页面传过来的url
		url = getIntent().getStringExtra("URL");
		title = getIntent().getStringExtra("title");
		handler = new Handler();

		// top
		findViewById(R.id.top_back).setOnClickListener(new TopBackClickListener(this));
		findViewById(R.id.top_btn).setOnClickListener(new TopButtonClickListener(this));
		findViewById(R.id.panel_top).setVisibility(View.VISIBLE);
		
		// progress bar
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);

		// title
		((Button) findViewById(R.id.top_title)).setText(title);

		// webview
		webView = (WebView) findViewById(R.id.main_web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// The JavaScript bridge that exposes this activity is added only on API 17 and later; on
		// older devices pages run JavaScript without it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(this, "callalin");
		}
		webView.setWebViewClient(new AdvertisementWebViewClient(this));
		// Loading starts before the navigation buttons get their listeners, so a quick page event
		// may reach the client while those buttons are still unwired.
		webView.loadUrl(url);

		// 底部栏
		bottomMask = (LinearLayout) findViewById(R.id.weizhang_list_bottom_mask);
		// The bottom bar stays visible unless the intent explicitly sets toolbar to false, because
		// a missing extra defaults to true.
		boolean toolbar = getIntent().getBooleanExtra("toolbar", true);
		if (!toolbar) {
			bottomMask.setVisibility(View.GONE);
		}

		// 导航按钮
		findViewById(R.id.btn_left).setOnClickListener(new LeftNavClickListener(this));
		findViewById(R.id.btn_right).setOnClickListener(new RightNavClickListener(this));
		findViewById(R.id.btn_refresh).setOnClickListener(new RefreshClickListener(this));
		findViewById(R.id.btn_stop).setOnClickListener(new StopClickListener(this));
	}
	
}
