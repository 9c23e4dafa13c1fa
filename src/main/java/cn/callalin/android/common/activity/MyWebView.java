/*
 * Shows one web page in a WebView with a title bar and an optional toolbar of back, forward and
 * stop/reload buttons. onCreate reads its setup from intent extras with "__intent_…__" keys, wires
 * listeners and clients that share one GestureHelper, and then starts LoadPageThread. The loading
 * and loadError flags, set through setLoading and setLoadError, decide what the back key and the
 * stop/reload button do. loadUrl implements UrlLoader by passing the URL to the WebView.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.callalin.android.common.Drawables;
import cn.callalin.android.common.Ids;
import cn.callalin.android.common.Layouts;
import cn.callalin.android.common.data.UrlLoader;
import cn.callalin.android.common.utils.NetUtils;

public class MyWebView extends Activity implements UrlLoader{

	WebView webView;
	TextView titleView;
	ProgressBar progressBar;
	Button stopReloadButton,backButton,forwardButton;
	View toolBarView;
	Handler handler;
	boolean loading,loadError,showTitle,showToolBar;
	/**
	 * jsOnFinished comes from the intent and is cleared by clearJsOnFinished; url is the page
	 * loaded again after an error.
	 */
	String url,jsOnFinished;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.my_web_view);
		handler = new MyWebViewHandler(this);
		//可能需要定义一些特殊的显示方式,其中包括是否显示toolbar
		showToolBar = this.getIntent().getBooleanExtra("__intent_show_toolbar__", true);
		jsOnFinished = this.getIntent().getStringExtra("__intent_js_on_finished__");
		stopReloadButton = (Button) this.findViewById(Ids.web_stop_reload);
		backButton = (Button) this.findViewById(Ids.web_back);
		forwardButton = (Button) this.findViewById(Ids.web_forward);
		progressBar = (ProgressBar) this.findViewById(Ids.progress_bar);
		toolBarView = this.findViewById(Ids.web_tool_bar);
		if(!showToolBar) 
			toolBarView.setVisibility(View.GONE);
		this.findViewById(Ids.btn_action).setOnClickListener(new RefreshClickListener(this));
		findViewById(Ids.web_back).setOnClickListener(new BackClickListener(this));
		findViewById(Ids.web_forward).setOnClickListener(new ForwardClickListener(this));
		findViewById(Ids.web_stop_reload).setOnClickListener(new StopReloadClickListener(this));
		// One helper instance is shared by the touch listener and the WebViewClient.
		final GestureHelper mGestureHelper = new GestureHelper(this);
		titleView = (TextView) findViewById(Ids.title_text);
		webView = (WebView) this.findViewById(Ids.web_view);
		webView.setDownloadListener(new MyWebViewDownloadListener(this));
		webView.setOnTouchListener(new MyWebViewTouchListener(this,mGestureHelper));
		webView.setVerticalScrollbarOverlay(true);
		// Colour 0 is fully transparent, so whatever is behind the WebView in the layout shows
		// through.
		webView.setBackgroundColor(0);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);//允许缓存
		// The application cache lives in the app's cache directory and is capped at 50 MB below.
		final String cachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
		webView.getSettings().setAppCachePath(cachePath);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAppCacheMaxSize(50*1024*1024);//缓存大小为50M
		webView.getSettings().setAllowFileAccess(true);//允许访问文件
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebChromeClient(new MyWebViewChromeClient(this));
		webView.setWebViewClient(new MyWebViewClient(this,mGestureHelper));
		//加载链接资源
		url = this.getIntent().getStringExtra("__intent_url__");
		// A missing or empty URL falls back to a fixed address.
		if(NetUtils.isEmpty(url))
			url = "http://ads.example/driver-assit/android/index.htm";
		String title = this.getIntent().getStringExtra("__intent_title__");
		if(!NetUtils.isEmpty(title))
			titleView.setText(title);
		showTitle = this.getIntent().getBooleanExtra("__intent_show_title__", true);
		// Loading starts on LoadPageThread only after the WebView and all its clients are set up.
		new LoadPageThread(this).start();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// The back key is always consumed and routed to goBack; all other keys go to the default
		// handling.
		boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK){  
           goBack();
           consumed = true;
        } 
        return consumed?true:super.onKeyDown(keyCode, event);
    };
    
    /**
     * After a load error, back closes the screen instead of stepping through history; with no
     * history left it also closes. Exceptions are only printed.
     */
    final void goBack(){
 	   try{
 		   if(loadError) finish();
 		   else if(webView.canGoBack()) 
 		   webView.goBack();
 	   else finish();
 	   }catch(Exception e){e.printStackTrace();}
    }
    
    void goForward(){
 	   try{
 		   if(webView.canGoForward()) webView.goForward();
 	   }catch(Exception e){e.printStackTrace();}
    }
    
    //在停止加载与重新加载之间切换
    void toggleStopReload(){
 	   // If loading is set, it is cleared and the page is reloaded (from the stored url after an
 	   // error) and the stop icon is shown. Otherwise it is set, loading stops, the refresh icon
 	   // is shown and back and forward are enabled to match the history.
 	   if(loading){
 		   loading = false;
 		   if(loadError) webView.loadUrl(url);
 		   else webView.reload();
 		   stopReloadButton.setBackgroundResource(Drawables.web_stop);
 	   }else{
 		   loading = true;
 		   webView.stopLoading();
 		   stopReloadButton.setBackgroundResource(Drawables.web_refresh);
 		   backButton.setEnabled(webView.canGoBack());
 		   forwardButton.setEnabled(webView.canGoForward());
 	   }
    }
    
    void toggleToolBar(){
 	   // Has no effect unless the intent allowed the toolbar.
 	   if(showToolBar){
 		   if(toolBarView.getVisibility()==View.GONE) toolBarView.setVisibility(View.VISIBLE);
 		   else toolBarView.setVisibility(View.GONE);
 	   }
    }
    
    void setLoading(){
 	   loading = true;
    }
    
    void clearJsOnFinished(){
 	   jsOnFinished = null;
    }
    
    void setLoadError(){
 	   loadError = true;
    }
    
	@Override
	final public void loadUrl(String url) {
		webView.loadUrl(url);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
}
