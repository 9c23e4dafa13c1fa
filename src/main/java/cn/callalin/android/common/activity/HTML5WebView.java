/*
 * Shows web content in two stacked WebViews and gives the page a small native bridge. When a
 * default local page is given and the offline flag for this URL is on, upWeb shows that page while
 * bottomWeb loads the remote URL behind it; otherwise upWeb is removed and bottomWeb is shown
 * directly. Pages call back through URIs that handleCallalinUri dispatches by path, and most
 * actions end by loading a javascript: callback into bottomWeb. Two per-URL flags, offline and
 * network-first, are stored in the "html5_share" preferences and keyed by the bare base URL.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.common.Drawables;
import cn.callalin.android.common.Ids;
import cn.callalin.android.common.Layouts;
import cn.callalin.android.common.Styles;
import cn.callalin.android.common.ui.FlipAnimation;
import cn.callalin.android.common.utils.NetUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HTML5WebView extends Activity{

	/**
	 * Intent extra keys read in initData and initToolBar; handleCallalinUri also uses them when it
	 * starts a new instance for target=_blank.
	 */
	public static final String INTENT_BASE_URL = "baseURL", INTENT_DEFAULT_URL = "defaultURL", INTENT_DEFAULT_TITLE = "defaultTitle",
			INTENT_SHOW_TOOL_BAR = "showToolBar", INTENT_SHOW_PROGRESS = "showProgress", INTENT_CHANGE_TITLE = "change_title",INTENT_PROGRESS_DELAY = "ProgressDelay";
	
	private static final String SHARE_NAME = "html5_share";
	/**
	 * Appended to the base URL to form the preference key of the network-first flag, which keeps
	 * it apart from the offline flag stored under the bare URL.
	 */
	private static final String NETWORK_FIRST_KEY = "#networkfirst";
	
	/**
	 * Base URL from the intent, used unchanged as the preference key; loadBuilder holds the copy
	 * with added parameters that is actually loaded.
	 */
	private String loadURL;
	 String defaultURL;//默认资源路径
	TextView titleView;//标题显示
	WebView bottomWeb,upWeb;
	private volatile boolean netFirst;//是否优先网络加载
	volatile boolean startedAnimation;
	private FrameLayout webViewContainer;//webViewContainer
	Handler handler;
	Thread looperThread;
	/**
	 * volatile, so a write made on one thread is visible to the others.
	 */
	volatile boolean bottomReceiveError,showProgress;
	volatile boolean needLoop;
	LinearLayout toolBar;//工具栏
	ProgressBar progress;//进度条
	long progressDelay;
	/**
	 * This class reads it only in initProgressBar and initUI; /changemode updates both the field
	 * and its stored value.
	 */
	boolean offLine;//离线模式只对默认设置有效
	boolean changeTitle;//页面跳转时是否改变标题
	String titleContent;//标题内容
	/**
	 *  超时时间
	 */
	long timeOut;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.html5_web_view);
		initData();
		initUI();
	}
	
	private void initData(){
		// The Handler below is created in onCreate on the UI thread, so work posted to it runs
		// there.
		looperThread = new Html5LooperThread(this);
		looperThread.start();
		handler = new Handler();
		titleContent = this.getIntent().getStringExtra(INTENT_DEFAULT_TITLE);
		loadURL = this.getIntent().getStringExtra(INTENT_BASE_URL);
		defaultURL = this.getIntent().getStringExtra(INTENT_DEFAULT_URL);
		// Both flags default to true when nothing has been stored yet for this URL.
		offLine = NetUtils.getBoolean(SHARE_NAME, loadURL, true);
		netFirst = NetUtils.getBoolean(SHARE_NAME, loadURL + NETWORK_FIRST_KEY, true);
		showProgress = this.getIntent().getBooleanExtra(INTENT_SHOW_PROGRESS, false);
		changeTitle = this.getIntent().getBooleanExtra(INTENT_CHANGE_TITLE, false);
		progressDelay = this.getIntent().getLongExtra(INTENT_PROGRESS_DELAY, 0);
		// loadURL must be non-null here, because new StringBuilder(null) throws.
		loadBuilder = new StringBuilder(loadURL);
		NetUtils.appendParams(loadBuilder, true);
	}
	
	private void initProgressBar(){
		progress = (ProgressBar) this.findViewById(Ids.progress_bar);
		if(offLine) progress.setVisibility(View.GONE);
		else progress.setVisibility(View.VISIBLE);
	}
	
	private void initToolBar(){
		if(this.getIntent().getBooleanExtra(INTENT_SHOW_TOOL_BAR, false))
			toolBar.setVisibility(View.VISIBLE);
		findViewById(Ids.toolbar_close).setOnClickListener(new ToolBarCloseListener(this));
		findViewById(Ids.toolbar_back).setOnClickListener(new ToolBarBackListener(this));
		findViewById(Ids.toolbar_forward).setOnClickListener(new ToolBarForwardListener(this));
		findViewById(Ids.toolbar_home).setOnClickListener(new ToolBarHomeListener(this));
		findViewById(Ids.toolbar_refresh).setOnClickListener(new ToolBarReloadListener(this));
	}
	
	private void initUI(){
		webViewContainer = (FrameLayout) this.findViewById(Ids.web_view_container);
		bottomWeb = (WebView) this.findViewById(Ids.bottom_web);
		upWeb = (WebView) this.findViewById(Ids.up_web);
		// The activity is exposed to page script as "callalin" only on API 17 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			upWeb.addJavascriptInterface(this, "callalin");
			bottomWeb.addJavascriptInterface(this, "callalin");
		}
		titleView = (TextView) findViewById(Ids.title_text);
		toolBar = (LinearLayout) this.findViewById(Ids.tool_bar);
		bottomWeb.getSettings().setJavaScriptEnabled(true);
		bottomWeb.setVerticalScrollbarOverlay(true);
		bottomWeb.getSettings().setAppCacheEnabled(true);//允许缓存
		// A private app directory named "cache" holds the application cache, which is capped at 50
		// MB below.
		bottomWeb.getSettings().setAppCachePath(this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
		try{bottomWeb.getSettings().setDomStorageEnabled(true);}//允许DOM存储
		catch(Exception e){e.printStackTrace();}
		bottomWeb.getSettings().setAppCacheMaxSize(50*1024*1024);//缓存大小为50M
		bottomWeb.getSettings().setAllowFileAccess(true);//允许访问文件
		//优先网络加载，否则优先使用缓存
		if(netFirst) bottomWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		else bottomWeb.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		bottomWeb.setWebChromeClient(new HTML5ChromeClient(this));
		bottomWeb.setDownloadListener(new BottomDownloadListener(this));
		upWeb.getSettings().setJavaScriptEnabled(true);
		upWeb.setVerticalScrollbarOverlay(true);
		upWeb.setWebViewClient(new UpWebViewClient(this));
		upWeb.setDownloadListener(new UpDownloadListener(this));
		if(NetUtils.isNotEmpty(titleContent)){
			titleView.setText(titleContent);
		}
		
		bottomWeb.setOnTouchListener(new BottomTouchListener(this));
		bottomWeb.setWebViewClient(new BottomWebViewClient(this));
		// bottomWeb always starts loading the remote page, even while upWeb covers it.
		bottomWeb.loadUrl(loadBuilder.toString());
		// In the else branch upWeb is detached and destroyed, so later code may touch it only
		// while bottomWeb is hidden, which is how refreshBottomBtn picks its view.
		if(NetUtils.isNotEmpty(defaultURL) && offLine){
			upWeb.loadUrl(defaultURL);
		}else{
			bottomWeb.setVisibility(View.VISIBLE);
			webViewContainer.removeView(upWeb);
			upWeb.destroy();
		}
		
		findViewById(Ids.btn_action).setOnClickListener(new Html5RefreshListener(this));
		initToolBar();
		// Runs last because it reads offLine, which initData has already set.
		initProgressBar();
	}
	
	StringBuilder loadBuilder;
	
	public boolean isOnline(){
		return NetUtils.isNetworkAvailable();
	}
	
	/**
	 * Null or empty strings are ignored, so handlers can pass a missing callback straight through.
	 */
	final void loadJavascript(String url){
		if(NetUtils.isNotEmpty(url))
			bottomWeb.loadUrl(url);
	}
	
	/**
	 * The callback query value is script text in which "$context" stands for the result; for
	 * example, callback=onDone($context) becomes javascript:onDone(''). A path that matches no
	 * branch does nothing.
	 */
	final void handleCallalinUri(Uri uri){
		String path = uri.getPath();
		String callback = uri.getQueryParameter("callback");//当调用完方法后调用
		// Only name=callalin.version gets an answer, a JSON object holding 1.0. A missing callback
		// makes replace throw, and the catch then finds no callback to call. Any other name falls
		// through, and since no later branch matches /hostinfo it gets no reply.
		if("/hostinfo".equals(path)){
			try{
				String name = uri.getQueryParameter("name");
				if("callalin.version".equals(name)){
					JSONObject jsonObject = new JSONObject();
					jsonObject.put(name, 1.0);
					callback = "javascript:"+callback.replace("$context", jsonObject.toString());
					bottomWeb.loadUrl(callback);
					return;
				}
			}catch(Exception ex){
				ex.printStackTrace();
				String errorCallback = uri.getQueryParameter("callback");
				if(errorCallback != null) bottomWeb.loadUrl("javascript:" + errorCallback.replace("$context", "''"));
			}
		}
		// Every branch below sees the callback already turned into a javascript: URL with an empty
		// context.
		if(NetUtils.isNotEmpty(callback)) callback =  "javascript:" + callback.replace("$context", "''");
		if("/show".equals(path)){
			String toolbar = uri.getQueryParameter("toolbar");
			String timeOut = uri.getQueryParameter("timeout");
			long time = this.timeOut;
			// Long.parseLong throws NumberFormatException on a missing or malformed value, which
			// leaves the timeOut field as the value used.
			try{ time = Long.parseLong(timeOut); }catch(NumberFormatException e){}
			show(Boolean.parseBoolean(toolbar), time, callback);
		}
		else if("/open".equals(path)){
			String url = uri.getQueryParameter("url");
			String target = uri.getQueryParameter("target");
			boolean enableToolbar = Boolean.parseBoolean(uri.getQueryParameter("toolbar"));
			// _blank opens a new instance of this activity with its own base URL, title, toolbar
			// flag and a progress bar; any other target replaces bottomWeb's page in place.
			if(target != null && "_blank".equals(target)){
				String title = uri.getQueryParameter("title");//传递标题过去
				String close = uri.getQueryParameter("close");//默认保留本页面
				String offline = "file:///android_asset/data/"+uri.getQueryParameter("offline");//离线路径
				Intent intent = new Intent(this,HTML5WebView.class);
				intent.putExtra(INTENT_BASE_URL, url);
				intent.putExtra(INTENT_DEFAULT_TITLE, title);
				intent.putExtra(INTENT_SHOW_TOOL_BAR, enableToolbar);
				intent.putExtra(INTENT_SHOW_PROGRESS, true);//默认显示进度条
				// The check takes the path relative to the asset root, e.g. data/page.html, and
				// only an existing asset becomes the new activity's default page.
				if(checkAssetsFileExists(offline.substring("file:///android_asset/".length())))
					intent.putExtra(INTENT_DEFAULT_URL, offline);
				startActivity(intent);
				// close=self finishes this page after starting the new one; any other value keeps
				// it open underneath.
				if("self".equals(close)) this.finish();
			}else{
				if(enableToolbar) toolBar.setVisibility(View.VISIBLE);
				else toolBar.setVisibility(View.GONE);
				bottomWeb.loadUrl(url);
			}
			loadJavascript(callback);
		}else if("/close".equals(path)){
			// /close and /destory both just finish the activity, without a callback.
			this.finish();
		}else if("/destory".equals(path)){
			this.finish();
		}
		else if("/setting".equals(path)){
			// titleContent is replaced even when the parameter is absent, but the view only
			// changes for a non-empty title.
			titleContent = uri.getQueryParameter("webview.title");
			if(NetUtils.isNotEmpty(titleContent)){
				this.titleView.setText(titleContent);
			}
			loadJavascript(callback);
		}else if("/changemode".equals(path)){
			String mode = uri.getQueryParameter("mode");
			// Only "online" and "offline" change the flag; any other mode stores the current value
			// again.
			if("online".equals(mode)){
				if(offLine){
					offLine = false;
				}
			}else if("offline".equals(mode)){
				if(!offLine)
					offLine = true;
			}
			NetUtils.putBoolean(SHARE_NAME, loadURL, offLine);
			loadJavascript(callback);
		}else if("/networkmode".equals(path)){
			// Any mode other than "networkfirst" stores cache-first. The cache mode is read only
			// in initUI, so the choice applies when the activity is next created for this URL.
			boolean networkfirst = "networkfirst".equals(uri.getQueryParameter("mode"));
			NetUtils.putBoolean(SHARE_NAME, loadURL + NETWORK_FIRST_KEY, networkfirst);
			loadJavascript(callback);
		}else if("/toolbar".equals(path)){
			boolean enabled = Boolean.parseBoolean(uri.getQueryParameter("enable"));
			if(enabled)
				toolBar.setVisibility(View.VISIBLE);
			else
				toolBar.setVisibility(View.GONE);
			loadJavascript(callback);
		}
		else if("/callphone".equals(path)){
			// label and phone are repeated query parameters paired by position; this action loads
			// no callback.
			final String title = uri.getQueryParameter("title");
			String event = uri.getQueryParameter("event");
			List<String> labels = uri.getQueryParameters("label");
			List<String> phones = uri.getQueryParameters("phone");
			showCallPhone(title, event, labels, phones);
		}
		else if("/alert".equals(path)){
			String message = uri.getQueryParameter("message");
			String title = uri.getQueryParameter("title");
			// The alert overload takes the message before the title, the reverse of the dialog
			// overload below.
			showMyDialog(message, title, callback);
		}
		else if("/toast".equals(path)){
			String message = uri.getQueryParameter("message");
			// The toast is skipped while finishing, but the callback still runs.
			if(!isFinishing())
			NetUtils.toast(this, message);
			loadJavascript(callback);
		}
		else if("/dialog".equals(path)){
			String title = uri.getQueryParameter("title");
			String message = uri.getQueryParameter("message");
			String positive = uri.getQueryParameter("action");
			String negative = uri.getQueryParameter("cancel");
			// action and cancel are handed to the two button listeners together with the callback.
			showMyDialog(title, message, positive, negative, callback);
		}
	}
	
	/**
	 * 检测文件是否存在
	 */
	private boolean checkAssetsFileExists(String file){
		// Any failure to open the asset, a missing one included, counts as not found; the stream
		// is closed at once because only its existence matters.
		boolean found = false;
		AssetManager am = getAssets();
		try{
			InputStream is = am.open(file);
			if(is != null){ found = true; is.close(); }
		}catch(Exception e){}
		return found;
	}
	
	final void refreshBottomBtn(boolean refresh){
		//根据能否后退、前进及刷新状态更新按钮
		Button back = (Button)findViewById(Ids.toolbar_back);
		WebView web;
		// The visible WebView decides the back and forward states; only the refresh argument sets
		// the refresh button.
		if(bottomWeb.getVisibility()==View.VISIBLE) web = bottomWeb;
		else web = upWeb;
		if(web.canGoBack()){
			back.setBackgroundResource(Drawables.back_enabled);
			back.setClickable(true);
		}else{
			back.setBackgroundResource(Drawables.back_disabled);
			back.setClickable(false);
		}
		
		back = (Button)findViewById(Ids.toolbar_forward);
		if(web.canGoForward()){
			back.setBackgroundResource(Drawables.forward_enabled);
			back.setClickable(true);
		}else{
			back.setBackgroundResource(Drawables.forward_disabled);
			back.setClickable(false);
		}
		
		back = (Button)findViewById(Ids.toolbar_refresh);
		if(refresh){
			back.setBackgroundResource(Drawables.refresh_enabled);
			back.setClickable(true);
		}else{
			back.setBackgroundResource(Drawables.refresh_disabled);
			back.setClickable(false);
		}
	}
	
	private void show(boolean enableToolbar,long timeOut,String callback){
		// Deferred to ShowRunnable on the UI-thread handler, with the toolbar flag, timeout and
		// callback.
		handler.post(new ShowRunnable(this, enableToolbar, timeOut, callback));
	}
	

	final void showBottomWebView(){
		// The animation gets half the container's size, e.g. 240 and 400 for a 480x800 container;
		// BottomWebAnimationListener handles its events.
		FlipAnimation animation = new FlipAnimation(webViewContainer.getWidth()/2, webViewContainer.getHeight()/2);
		animation.setListener(new BottomWebAnimationListener(this));
		webViewContainer.startAnimation(animation);
	}
	
	private void showCallPhone(String title,String event,List<String> labels,List<String> phones){
		List<CallPhoneItem> items = new ArrayList<CallPhoneItem>();
		// Items stop at the shorter list: three labels with two phones give two entries, and the
		// extra label is dropped.
		for(int i = 0;i<labels.size() && i<phones.size();i++){
			String label = labels.get(i);
			String phone = phones.get(i);
			items.add(new CallPhoneItem(label, phone));
		}
		if(!NetUtils.isEmptyList(items)){
			final Dialog dialog = new Dialog(this, Styles.dialog);
			final View view = View.inflate(this, Layouts.call_phone_dialog, null);
			dialog.setContentView(view);
			LinearLayout linearLayout = (LinearLayout) view.findViewById(Ids.phone_list);
			
			for(CallPhoneItem item:items){
				final View view2 = View.inflate(this, Layouts.call_phone_item, null);
				TextView label = (TextView) view2.findViewById(Ids.phone_label);
				TextView phone = (TextView) view2.findViewById(Ids.phone_number);
				label.setText(item.label);
				phone.setText(item.phone);
				view2.setOnClickListener(new CallPhoneItemClickListener(this, item, event, dialog));
				linearLayout.addView(view2);
			}
			//添加button
			Button button = new Button(this);
			// Sizes go through dip2px. setTextSize with unit 0 means pixels, so the converted
			// value gives text 20dp high.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(NetUtils.dip2px(240), NetUtils.dip2px(40));
			layoutParams.topMargin = NetUtils.dip2px(20);
			button.setLayoutParams(layoutParams);
			button.setBackgroundResource(Drawables.cancel_button);
			button.setTextColor(0xff8e8e8e);
			button.setText("取消");
			button.setTextSize(0,NetUtils.dip2px(20));
			button.setOnClickListener(new CallPhoneCancelListener(this, dialog));
			linearLayout.addView(button);
			
			dialog.show();
			
		}else{
			// With no complete label and phone pair, the user sees a toast instead of a dialog.
			Toast.makeText(this, "当前电话为空！", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void showMyDialog(String message,String title,String callback){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("确定", new AlertPositiveListener(this,callback));
		// Not cancelable, so the dialog closes only through the OK button, whose listener gets the
		// callback.
		builder.setCancelable(false);
		builder.create().show();
	}
	
	private void showMyDialog(String title,String message,String positive,String negative,String callback){
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton("确定", new DialogPositiveListener(this,positive,callback));
		builder.setNegativeButton("取消",new CallPhoneNegativeListener(this,negative,callback));
		final AlertDialog dialog = builder.create();
		// Not cancelable: the user must press one of the two buttons, and each listener gets its
		// own action value plus the shared callback.
		dialog.setCancelable(false);
		dialog.show();
	}

}
