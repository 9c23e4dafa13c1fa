/*
 * Hosts the app's home screen as a five-page ViewPager: two web pages, a central panel with car
 * cards, weather and shortcut buttons, a third web page, and a SettingPanel. onCreate either
 * builds the UI at once through initUI or first opens an ad page and posts initUI for later;
 * initUI then inflates the pages, calls initMainWebView to configure and load the four WebViews,
 * and schedules the card-flip thread and the reminder dialogs. The flip thread, onPause/onResume
 * and the main-thread handler share the volatile rotate and isActivityOnResume flags and the
 * rotateViewList/animationList pair. Weather is fetched on worker threads and handed back to the
 * UI thread.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.webkit.JavascriptInterface;

import cn.callalin.android.common.activity.HTML5WebView;
import cn.callalin.android.common.activity.web.WebViewSetupHelper;
import cn.callalin.android.common.config.LocationHelper;
import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.event.MessageCenter;
import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.store.WeatherInfo;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.SLog;
import cn.callalin.android.common.weather.WeatherManager;
import cn.callalin.android.common.weather.parser.WeatherParser;
import cn.callalin.android.common.weizhang.data.CarManager;
import cn.callalin.kaka.android.data.CityManager;
import cn.callalin.kaka.android.data.MyApplication;
import cn.callalin.kaka.android.service.KakaRemindService;
import cn.callalin.kaka.android.ui.InterpolatedListener;
import cn.callalin.kaka.android.ui.RotateAnimation;
import cn.callalin.kaka.android.ui.SettingPanel;
import cn.callalin.kaka.android.utils.BitmapUtils;
import cn.callalin.kaka.android.utils.KakaUtils;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * 卡卡司机助手主页面.
 * 
 */
public class Main extends Activity implements View.OnClickListener, InterpolatedListener {
	
	/**
	 * Per-page flags read from shared preferences with a default of true, indexed by the
	 * *_WEB_CODE constants and passed to WebViewSetupHelper.setup for the matching WebView.
	 */
	private boolean[] netFirstArray = new boolean[4];
	/**
	 * Built once in initMainWebView. The same string is reused by the touch-retry listener and by
	 * the home button of this page.
	 */
	private StringBuilder carNecessaryUrl;
	private StringBuilder necessaryUrl;
	private StringBuilder newCarUrl;
	/**
	 * The ad strip inside the central panel; it has no bottom buttons and no touch-retry listener.
	 */
	WebView adWebView;
	WebView necessaryWeb;
	WebView newCarWeb;
	WebView carNecessaryWeb;
	/**
	 * The three web pages are inflated from the same layout, so every lookup of main_web_view or a
	 * bottom button must go through the right page view rather than the activity.
	 */
	View newCarView;
	View necessaryView;
	View carNecessaryView;
	/** 顶部五个标签对应的页面. */
	ViewPager viewPager;
	/**
	 * Central panel inflated in initUI. Its children are found through this view, because
	 * initMainWebView and initWeatherPanel run before the pager has attached the page to the
	 * window.
	 */
	View main;
	ScrollView scrollView;
	/**
	 * Header strip that refreshTitle scrolls so the selected title sits in the middle third.
	 */
	private HorizontalScrollView topScroll;
	private SettingPanel settingPanel;
	/**
	 * Created on the main thread in onCreate. It runs posted and delayed UI work, handles
	 * MESSAGE_INIT_REMOTE_ANIMATION, and is registered with MessageCenter.
	 */
	Handler handler;
	/**
	 * First back press on the central page sets this; the next back press finishes. Only onPause
	 * clears it, so there is no time limit between the two presses.
	 */
	private boolean willExit;
	private LinearLayout carPanel;
	/**
	 * Non-blank only while an ad page opened from onCreate is pending. onResume runs before the
	 * initUI runnable posted by onCreate, so on that first resume it clears this field instead of
	 * calling initCarList, which would otherwise read the still-null main.
	 */
	private String adUrl;
	/**
	 * MessageFormat pattern: {0} is the screen size and {1} the ad id.
	 */
	private String adString;
	/**
	 * Parallel to animationList: the view at index i is animated by the animation at index i. Both
	 * lists are cleared and refilled together in initCarList.
	 */
	List rotateViewList;
	List animationList;
	/**
	 * Set by a WebView's onReceivedError at its *_WEB_CODE index. The touch listener clears it and
	 * reloads the page's URL on the next touch.
	 */
	boolean[] errorIndex = new boolean[4];

	/**
	 * These codes index netFirstArray and errorIndex, so they must stay within 0..3. They are not
	 * the pager positions; initUI orders the pages differently.
	 */
	private static final int CAR_NECESSARY_WEB_CODE = 3;
	private static final int NEW_CAR_WEB_CODE = 1;

	private static final int NECESSARY_WEB_CODE = 0;

	private static final int TEXT_LINE_WEB_CODE = 2;
	
	private static final String NET_FIRST_SHARE_NAME = "net_share_name";
	private static final String NET_FIRST_KEY_NECESSARY = "net_necessary_key";
	private static final String NET_FIRST_KEY_NEW_CAR = "net_new_car_key";
	private static final String NET_FIRST_KEY_TEXT_LINE = "net_text_line_key";
	private static final String NET_FIRST_KEY_CAR_NECESSARY = "net_car_necessary_key";

	/**
	 * Timestamps of the last reminder shown in each slot: before 18:00 and from 18:00 on.
	 * initRemind compares them by calendar day.
	 */
	private static final String LAST_REMIND_SHARE = "last_remind_share";
	private static final String LAST_REMIND_DATE_6_AM = "last_remind_date_morning";
	private static final String LAST_REMIND_DATE_18_PM = "last_remind_date_afternoon";

	/**
	 * Stored value is -1 when absent, 1 after the user acknowledged the upgrade prompt, and
	 * removed whenever there are no cars.
	 */
	private static final String FIRST_LOGIN_SHARE = "main_first_login";
	private static final String FIRST_LOGIN_KEY = "main_first_key";

	private static final int MESSAGE_INIT_REMOTE_ANIMATION = 0x147;

	/**
	 * Intent extras read in onCreate to open an ad page before the home screen.
	 */
	public static final String INTENT_AD_URL = "ad_url";
	public static final String INTENT_AD_TITLE = "ad_title";
	public static final String INTENT_AD_TOOL_BAR = "ad_tool_bar";

	/** requestCode for override onActivityResult() method. **/
	public final static int REQUEST_ADD_OR_EDIT_CAR = 1000;
	public static final int REQUEST_SET_CITY_OF_CURRENT = 1003;
	public static final int REQUEST_SHOW_WEATHER = 1004;
	public static final int REQUEST_SHOW_MORE = 1005;
	public static final int REQUEST_SHOW_HELP = 1006;
	public static final int REQUEST_SHOW_REMIND = 1007;
	public static final int REQUEST_SHOW_AD = 1008;
	public static final int REQUEST_ANNUAL = 1009;
	
	/**
	 * Single background loop created by initRotateThread. Interrupting it cuts its 5 s sleep
	 * short.
	 */
	Thread rotateThread;
	/**
	 * Loop condition of rotateThread, written on the main thread and read on the worker, hence
	 * volatile.
	 */
	volatile boolean rotate;
	
	/**
	 * Static reference to the live instance, set in onCreate and cleared in onDestroy.
	 */
	public static Main current;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		current = null;
		SLog.i("DebugTrace", "Main.onDestroy...");
		LocationHelper.stop();
		// rotate is cleared before the interrupt. The woken thread then sees false and leaves its
		// loop instead of posting another flip.
		rotate = false;
		if (rotateThread != null) {
			rotateThread.interrupt();
			rotateThread = null;
		}
	}
	
	/**
	 * Builds a flip animation for one card's info view. Its listener swaps the text exactly once
	 * per run, at the halfway point. Trace: time 0.2 clears switched; 0.5 sets it, shows the
	 * string for the current tag flag and inverts the flag; 0.8 returns early; the next run starts
	 * below 0.5 and resets switched.
	 */
	private RotateAnimation generateRotateAnimation(final View v) {
		RotateAnimation ra = new RotateAnimation();
		ra.setOnRotateListener(new InterpolatedListener() {
			boolean switched;

			@Override
			public void interpolatedTime(float time) {
				// 翻转到一半时切换年审/保险的提示文字
				if (time < 0.5f) {
					switched = false;
					return;
				}
				if (switched) {
					return;
				}
				switched = true;
				// The tag must already hold a Boolean or unboxing fails. initCarList sets it to
				// true before any animation runs.
				boolean showNianshen = (Boolean) v.getTag(R.id.tag_key_click_nianshen_or_chexian);
				TextView text = (TextView) v.findViewById(R.id.car_item_baoxian_text_main);
				if (text != null) {
					text.setText((String) v.getTag(showNianshen ? R.id.tag_key_nianshen_string
							: R.id.tag_key_chexian_string));
				}
				v.setTag(R.id.tag_key_click_nianshen_or_chexian, !showNianshen);
			}
		});
		return ra;
	}
	
	/**
	 * Returns a countdown text for the given inspection date, or the no-info text for null. Months
	 * are compared by year and month fields only, ignoring the day; within two months it switches
	 * to whole days.
	 */
	private String getNianshenLastTime(Date nianshenDate) {
		String str = "暂无信息";
		if (nianshenDate != null) {
			Calendar ins = Calendar.getInstance();
			ins.setTime(nianshenDate);
			Calendar now = Calendar.getInstance();
			// Only hour and minute are zeroed, so now keeps the current seconds and milliseconds.
			// A date earlier today is therefore still not expired.
			now.set(Calendar.HOUR_OF_DAY, 0);
			now.set(Calendar.MINUTE, 0);
			int y = ins.get(Calendar.YEAR) - now.get(Calendar.YEAR);
			int m = ins.get(Calendar.MONTH) - now.get(Calendar.MONTH);

			// Example: now is March 10 and the date is June 1 of the same year, so 0*12+3 = 3 and
			// the months text is used. With May 20 the result is 2, so the days branch gives (ms
			// difference)/86400000, truncated.
			int numOfMonth = y * 12 + m;
			if (now.getTime().after(nianshenDate)) {
				str = "年审已过期！";
			} else if (numOfMonth > 2) {
				str = "年审" + numOfMonth + "个月后到期";
			} else {
				long days = (ins.getTimeInMillis() - now.getTimeInMillis()) / (1000 * 3600 * 24);
				str = "年审" + (int) days + "天后到期";
			}
		}
		return str;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing isActivityOnResume stops the flip thread from posting animations while the
		// screen is not visible.
		willExit = false;
		isActivityOnResume = false;
	}
	
	volatile boolean isActivityOnResume;
	
	@Override
	public void onResume() {
		super.onResume();
		// The flag is set before the interrupt, so the thread woken from its sleep posts a flip
		// right away.
		isActivityOnResume = true;
		if (rotateThread != null) {
			rotateThread.interrupt();
		}
		// See adUrl: the first resume after opening an ad skips the rebuild, and later resumes
		// rebuild the car list every time.
		if (CommonUtils.isBlank(adUrl)) {
			initCarList();
		} else {
			adUrl = "";
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		SLog.i("DebugTrace", "Main.onStop...");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		SLog.i("DebugTrace", "Main.onRestart...");
	}
	
	/**
	 * Highlights the title and underline at index and dims the other four. It then scrolls the
	 * header strip by one third of the screen width per page.
	 */
	final void refreshTitle(int index) {
		int[] titles = new int[] {R.id.main_title1, R.id.main_title2, R.id.main_title3, R.id.main_title4, R.id.main_title5};
		int[] titleLines = new int[] {R.id.main_title_line1, R.id.main_title_line2, R.id.main_title_line3, 
				R.id.main_title_line4, R.id.main_title_line5};
		for (int i = 0; i < 5; i++) {
			TextView tv = (TextView) findViewById(titles[i]);
			if (i == index) {
				tv.setTextColor(getResources().getColor(R.color.white));
				findViewById(titleLines[i]).setVisibility(View.VISIBLE);
			} else {
				tv.setTextColor(getResources().getColor(R.color.main_panel_title_none));
				findViewById(titleLines[i]).setVisibility(View.GONE);
			}
		}
		// Each header is width/3 wide (handleTopTitle), so scrolling to (page-1)*width/3 puts the
		// current header in the middle slot. Example with width 720: page 2 scrolls to 240, and
		// page 0 asks for -240, which the scroll view limits to its start.
		topScroll.smoothScrollTo((getWindowManager().getDefaultDisplay().getWidth() / 3) * (viewPager.getCurrentItem() - 1), 0);
	}

	/**
	 * Per-car menu opened from the car image. Edit reopens AddOrEditCar in editing mode. Delete
	 * removes the car from CarManager, saves, and rebuilds the cards.
	 */
	private void showDialog(final Car carInfo) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View view = View.inflate(this, R.layout.edit_car_dialog, null);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		view.findViewById(R.id.edit_car).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent it = new Intent(Main.this, AddOrEditCar.class);
						it.putExtra("car", carInfo);
						it.putExtra("isEditing", true);
						startActivityForResult(it, REQUEST_ADD_OR_EDIT_CAR);
					}
				});
		view.findViewById(R.id.delete_car).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CarManager.getInstance().getCars().remove(carInfo);
						CarManager.getInstance().save();
						Toast.makeText(Main.this, "删除成功", Toast.LENGTH_SHORT).show();
						initCarList();
						dialog.dismiss();
					}
				});
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Called from page scripts through the names registered in addCallalinJS.
	 */
	@JavascriptInterface
	public String getVersion() {
		return "4.0";
	}

	@JavascriptInterface
	public boolean isOnline() {
		return CommonUtils.isNetworkAvailable();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from help only restores the non-fullscreen window and skips every other
		// branch.
		if (requestCode == REQUEST_SHOW_HELP) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			return;
		}
		// Returning from the ad page shows the central layout hidden in onCreate and rebuilds the
		// cards after 800 ms. This branch does not return, so the result-code switch below still
		// runs.
		if (requestCode == REQUEST_SHOW_AD) {
			findViewById(R.id.main).setVisibility(View.VISIBLE);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					initCarList();
				}
			}, 800L);
		}
		if (resultCode == RESULT_OK) {
			String cityName;
			switch (requestCode) {

			case REQUEST_SET_CITY_OF_CURRENT:
				// 选择了一个城市
				cityName = data.getStringExtra("__select_city_result__");
				// Picking the current city again changes nothing. A new city is saved, the weather
				// is refetched and the settings page is updated.
				if (CommonUtils.equals(cityName, MyApplication.getInstance().getCityManager().getCity())) {
					break;
				}
				MyApplication.getInstance().getCityManager().setCity(cityName);
				MyApplication.getInstance().getCityManager().save();
				refreshWeatherInfo();
				settingPanel.setCity(cityName);
				break;

			case REQUEST_SHOW_WEATHER:
				updateWeatherUI();
				break;

			default:
				break;
			} // switch
		} // if resultCode
	}

	/**
	 * Fills the weather panel from one day's data; null leaves the panel untouched. The
	 * restriction row is shown only when KakaUtils.isEnabled() is true.
	 */
	final void updateWeatherOfToday(WeatherInfo w) {
		if (w != null) {
			TextView city = (TextView) main.findViewById(R.id.weather_panel_city_text);
			TextView date = (TextView) main.findViewById(R.id.weather_panel_date);
			TextView temperature = (TextView) main.findViewById(R.id.weather_panel_temperature);
			TextView detail = (TextView) main.findViewById(R.id.weather_panel_detail);
			TextView xiche = (TextView) main.findViewById(R.id.weather_panel_xiche);
			View xianxing = main.findViewById(R.id.weather_panel_xianxing);
			if (KakaUtils.isEnabled()) {
				TextView xianxingData = (TextView) main.findViewById(R.id.weather_xianxing_data_123);
				TextView xianxingLeft = (TextView) main.findViewById(R.id.weather_xianxing_left);
				TextView xianxingRight = (TextView) main.findViewById(R.id.weather_xianxing_right);
				// Bails out before touching any view once the activity is finishing, because this
				// can arrive from a worker's runOnUiThread after finish.
				if (isFinishing()) {
					return;
				}
				if (CommonUtils.isBlank(w.getRestrictNumber())) {
					xianxingData.setText("无限行");
					xianxingLeft.setVisibility(View.INVISIBLE);
					xianxingRight.setVisibility(View.INVISIBLE);
				} else {
					xianxingLeft.setVisibility(View.VISIBLE);
					xianxingRight.setVisibility(View.VISIBLE);
					// The restriction numbers are a comma list; the first two are joined for
					// display. With fewer than two entries the side labels still show, but the
					// number text keeps its previous value.
					String[] arr = w.getRestrictNumber().split(",");
					if (arr.length >= 2) {
						String s = arr[0] + "、" + arr[1];
						xianxingData.setText(s);
					}
				}
				xianxing.setVisibility(View.VISIBLE);
			} else {
				xianxing.setVisibility(View.GONE);
			}
			city.setText(w.getCity());
			detail.setText(w.getDetail());
			xiche.setText(w.getXiCheLevelDesc());
			// The E pattern prints the day-of-week name in the default locale before the date.
			date.setText(new SimpleDateFormat("E yyyy-MM-dd").format(w.getCurrentDate()));
			temperature.setText(w.getDegree());
			ImageView weatherIcon = (ImageView) main.findViewById(R.id.weather_panel_weather_icon);
			String icon = KakaUtils.getWeatherIconName(w);
			weatherIcon.setImageDrawable(MyApplication.getInstance().loadWeatherIcon(icon));
		}
	}
	
	private void addCallalinJS(WebView view) {
		// 旧版本系统会通过反射暴露整个对象，仅在只暴露注解方法的版本上注册
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return;
		}
		// The same activity is exposed under two names, so getVersion and isOnline are reachable
		// from either name in page scripts.
		view.addJavascriptInterface(this, "callalin");
		view.addJavascriptInterface(this, "mcwebcore");
	}
	
	/**
	 * Initialised when the activity object is constructed, before onCreate. Its city name and code
	 * are read each time the rescue entry is tapped.
	 */
	private CityManager setting = MyApplication.getInstance().getCityManager();
	
	/**
	 * Configures and loads the three page WebViews and the ad strip. It needs the page views
	 * inflated by initUI. The city name and code are captured into the URLs once here, so later
	 * city changes are not reflected until this runs again.
	 */
	private void initMainWebView() {
		netFirstArray[NECESSARY_WEB_CODE] = CommonUtils.getSharedBoolean(NET_FIRST_SHARE_NAME, NET_FIRST_KEY_NECESSARY, true);
		netFirstArray[NEW_CAR_WEB_CODE] = CommonUtils.getSharedBoolean(NET_FIRST_SHARE_NAME, NET_FIRST_KEY_NEW_CAR, true);
		netFirstArray[TEXT_LINE_WEB_CODE] = CommonUtils.getSharedBoolean(NET_FIRST_SHARE_NAME, NET_FIRST_KEY_TEXT_LINE, true);
		netFirstArray[CAR_NECESSARY_WEB_CODE] = CommonUtils.getSharedBoolean(NET_FIRST_SHARE_NAME, NET_FIRST_KEY_CAR_NECESSARY, true);
		
		newCarUrl = new StringBuilder("http://api.drivetest.example/shijia/hello.jsp");
		necessaryUrl = new StringBuilder("http://tuijian.portal.example/wanchebibei/");
		carNecessaryUrl = new StringBuilder("http://applet.portal.example/applet?adtype=applet&adname=chepinbibei&adsize=auto&adid=YOUR_CAR_GOODS_AD_ID");
		// The screen size goes into the query before the common parameters; the city parameters
		// are appended after them.
		carNecessaryUrl.append("&screen=").append(KakaUtils.getScreenSize(this));
		CommonUtils.appendCommonParams(necessaryUrl, true);
		CommonUtils.appendCommonParams(newCarUrl, true);
		CommonUtils.appendCommonParams(carNecessaryUrl, true);
		carNecessaryUrl.append("&cityname=").append(MyApplication.getInstance().getCityManager().getCityName())
				.append("&citycode=").append(MyApplication.getInstance().getCityManager().getCityCode());
		
		newCarWeb = (WebView) newCarView.findViewById(R.id.main_web_view);
		necessaryWeb = (WebView) necessaryView.findViewById(R.id.main_web_view);
		adWebView = (WebView) main.findViewById(R.id.main_panel_ad_web);
		carNecessaryWeb = (WebView) carNecessaryView.findViewById(R.id.main_web_view);
		
		// Each listener captures the finished URL string, so a retry after an error reloads
		// exactly what was first loaded.
		setWebviewOnTouchListener(carNecessaryWeb, CAR_NECESSARY_WEB_CODE, carNecessaryUrl.toString());
		setWebviewOnTouchListener(newCarWeb, NEW_CAR_WEB_CODE, newCarUrl.toString());
		setWebviewOnTouchListener(necessaryWeb, NECESSARY_WEB_CODE,  necessaryUrl.toString());
		
		// Each page WebView is tagged with its *_WEB_CODE as an Integer.
		newCarWeb.setTag(NEW_CAR_WEB_CODE);
		necessaryWeb.setTag(NECESSARY_WEB_CODE);
		carNecessaryWeb.setTag(CAR_NECESSARY_WEB_CODE);
		
		addCallalinJS(necessaryWeb);
		addCallalinJS(newCarWeb);
		addCallalinJS(adWebView);
		addCallalinJS(carNecessaryWeb);
		
		// The ad strip uses the text-line flag, because it shares TEXT_LINE_WEB_CODE.
		WebViewSetupHelper.setup(this, newCarWeb,  netFirstArray[NEW_CAR_WEB_CODE]);
		WebViewSetupHelper.setup(this, necessaryWeb, netFirstArray[NECESSARY_WEB_CODE]);
		WebViewSetupHelper.setup(this, adWebView, netFirstArray[TEXT_LINE_WEB_CODE]);
		WebViewSetupHelper.setup(this, carNecessaryWeb, netFirstArray[CAR_NECESSARY_WEB_CODE]);
		
		newCarWeb.getSettings().setJavaScriptEnabled(true);
		// Page start enables the stop button and page finish disables it. An error marks
		// errorIndex so the next touch reloads, and refreshes the buttons as not loading.
		newCarWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				refreshBottomBtn(newCarView, newCarWeb, false);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				refreshBottomBtn(newCarView, newCarWeb, true);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				errorIndex[NEW_CAR_WEB_CODE] = true;
				refreshBottomBtn(newCarView, newCarWeb, false);
			}
			
		});
		newCarWeb.setWebChromeClient(new WebChromeClient() {
			// Above 70 percent the page counts as loaded: the bar hides and stop is disabled even
			// if onPageFinished has not fired. Example: 50 shows the bar at 50 with stop enabled;
			// 80 hides it.
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				ProgressBar pb = (ProgressBar) newCarView.findViewById(R.id.main_web_pb);
				refreshBottomBtn(newCarView, newCarWeb, true);
				if (newProgress > 70) {
					pb.setVisibility(View.GONE);
					refreshBottomBtn(newCarView, newCarWeb, false);
				} else {
					pb.setVisibility(View.VISIBLE);
					pb.setProgress(newProgress);
				}
			}
		});
		necessaryWeb.getSettings().setJavaScriptEnabled(true);
		// Same load-state and error handling as the page above, bound to necessaryView and its
		// error slot.
		necessaryWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				refreshBottomBtn(necessaryView, necessaryWeb, false);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				refreshBottomBtn(necessaryView, necessaryWeb, true);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				errorIndex[NECESSARY_WEB_CODE] = true;
				refreshBottomBtn(necessaryView, necessaryWeb, false);
			}
			
		});
		necessaryWeb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				ProgressBar pb = (ProgressBar) necessaryView.findViewById(R.id.main_web_pb);
				refreshBottomBtn(necessaryView, necessaryWeb, true);
				if (newProgress > 70) {
					pb.setVisibility(View.GONE);
					refreshBottomBtn(necessaryView, necessaryWeb, false);
				} else {
					pb.setVisibility(View.VISIBLE);
					pb.setProgress(newProgress);
				}
			}
		});
		
		carNecessaryWeb.getSettings().setJavaScriptEnabled(true);
		// Same pattern again for the third web page, using CAR_NECESSARY_WEB_CODE.
		carNecessaryWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				refreshBottomBtn(carNecessaryView, carNecessaryWeb, false);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				refreshBottomBtn(carNecessaryView, carNecessaryWeb, true);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				errorIndex[CAR_NECESSARY_WEB_CODE] = true;
				refreshBottomBtn(carNecessaryView, carNecessaryWeb, false);
			}
			
		});
		carNecessaryWeb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				ProgressBar pb = (ProgressBar) carNecessaryView.findViewById(R.id.main_web_pb);
				refreshBottomBtn(carNecessaryView, carNecessaryWeb, true);
				if (newProgress > 70) {
					pb.setVisibility(View.GONE);
					refreshBottomBtn(carNecessaryView, carNecessaryWeb, false);
				} else {
					pb.setVisibility(View.VISIBLE);
					pb.setProgress(newProgress);
				}
			}
		});
		
		adString = "http://advert.portal.example/advert?adtype=textline&adsize=auto&screen={0}&adid={1}";
		// MessageFormat fills {0} with the screen size and {1} with the ad id before the common
		// and city parameters are added.
		StringBuilder adStringBuilder = new StringBuilder(MessageFormat.format(adString, KakaUtils.getScreenSize(this), "YOUR_TEXT_LINE_AD_ID"));
		CommonUtils.appendCommonParams(adStringBuilder, true);
		adStringBuilder.append("&cityname=").append(MyApplication.getInstance().getCityManager().getCityName())
				.append("&citycode=").append(MyApplication.getInstance().getCityManager().getCityCode());
		
		// Colour 0 is fully transparent, letting the panel background show through the ad strip.
		adWebView.setBackgroundColor(0);
		adWebView.getSettings().setJavaScriptEnabled(true);
		// Only records the failure. The ad strip has no navigation buttons and no touch listener,
		// so nothing here reloads it.
		adWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				errorIndex[TEXT_LINE_WEB_CODE] = true;
			}
		});
		adWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The refresh indicator stays visible until progress passes 70, using the same
				// threshold as the page progress bars.
				if (newProgress > 70) {
					findViewById(R.id.main_panel_ad_refresh).setVisibility(View.GONE);
				} else {
					findViewById(R.id.main_panel_ad_refresh).setVisibility(View.VISIBLE);
				}
			}
		});
		
		// 加载Html
		newCarWeb.loadUrl(newCarUrl.toString());
		necessaryWeb.loadUrl(necessaryUrl.toString());
		adWebView.loadUrl(adStringBuilder.toString());
		carNecessaryWeb.loadUrl(carNecessaryUrl.toString());
		
		// Buttons are wired after loading starts. Each home button gets its page's initial URL.
		initWebBottomBtn(necessaryView, necessaryWeb, necessaryUrl.toString());
		initWebBottomBtn(newCarView, newCarWeb, newCarUrl.toString());
		initWebBottomBtn(carNecessaryView, carNecessaryWeb, carNecessaryUrl.toString());
	}
	
	/**
	 * Binds the five navigation buttons inside one page view to that page's WebView. Home reloads
	 * the initial URL; the others map to reload, forward, back and stop.
	 */
	private void initWebBottomBtn(View view, final WebView web, final String url) {
		view.findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				web.loadUrl(url);
			}
		});
		view.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				web.reload();
			}
		});
		view.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				web.goForward();
			}
		});
		view.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				web.goBack();
			}
		});
		view.findViewById(R.id.btn_stop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				web.stopLoading();
			}
		});
	}
	
	/**
	 * Sets back and forward appearance and clickability from the WebView's history, and the stop
	 * button from the loading flag. It is called on every load event and progress tick.
	 */
	final void refreshBottomBtn(View view, WebView web, boolean loading) {
		Button btnLeft = (Button) view.findViewById(R.id.btn_left);
		if (web.canGoBack()) {
			btnLeft.setBackgroundResource(R.drawable.btn_bg_left);
			btnLeft.setClickable(true);
		} else {
			btnLeft.setBackgroundResource(R.drawable.left_n);
			btnLeft.setClickable(false);
		}
		Button btnRight = (Button) view.findViewById(R.id.btn_right);
		if (web.canGoForward()) {
			btnRight.setBackgroundResource(R.drawable.btn_bg_right);
			btnRight.setClickable(true);
		} else {
			btnRight.setBackgroundResource(R.drawable.right_n);
			btnRight.setClickable(false);
		}
		Button stop = (Button) view.findViewById(R.id.btn_stop);
		if (loading) {
			stop.setBackgroundResource(R.drawable.btn_bg_stop);
			stop.setClickable(true);
		} else {
			stop.setBackgroundResource(R.drawable.close_n);
			stop.setClickable(false);
		}
	}

	/**
	 * Reloads a failed page on the first touch after an error. It returns false so the touch still
	 * reaches the WebView for scrolling and taps.
	 */
	private void setWebviewOnTouchListener(final WebView webView, final int code, final String url) {
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 加载失败过的页面在用户触摸时重新加载
				if (errorIndex[code]) {
					errorIndex[code] = false;
					webView.loadUrl(url);
				}
				return false;
			}
		});
	}
	
	/**
	 * Makes each of the five header cells one third of the screen width, so three are visible at
	 * once and the strip scrolls for the rest. Example: width 1080 gives 360 per header.
	 */
	private void handleTopTitle() {
		int width = getWindowManager().getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) findViewById(R.id.main_header_1).getLayoutParams();
		lp1.width = width / 3;
		lp1 = (LinearLayout.LayoutParams) findViewById(R.id.main_header_2).getLayoutParams();
		lp1.width = width / 3;
		lp1 = (LinearLayout.LayoutParams) findViewById(R.id.main_header_3).getLayoutParams();
		lp1.width = width / 3;
		lp1 = (LinearLayout.LayoutParams) findViewById(R.id.main_header_4).getLayoutParams();
		lp1.width = width / 3;
		lp1 = (LinearLayout.LayoutParams) findViewById(R.id.main_header_5).getLayoutParams();
		lp1.width = width / 3;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published before any UI is built, so other components can reach this instance as soon as
		// onCreate starts.
		current = this;

		setContentView(R.layout.new_main);
		LocationHelper.start();
		// Handles only the flip message. The null check covers a message arriving before
		// initCarList has created the lists; the loop stops at the shorter list.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MESSAGE_INIT_REMOTE_ANIMATION) {
					if (rotateViewList == null || animationList == null) {
						return;
					}
					for (int i = 0; i < rotateViewList.size() && i < animationList.size(); i++) {
						((View) rotateViewList.get(i)).startAnimation((RotateAnimation) animationList.get(i));
					}
				}
			}
		};
		adUrl = getIntent().getStringExtra(INTENT_AD_URL);
		// With an ad URL, the central layout is hidden and the ad page is started for a result.
		// initUI is posted so it runs after the activity finishes starting; REQUEST_SHOW_AD later
		// unhides the layout.
		if (CommonUtils.hasText(adUrl)) {
			String adTitle = getIntent().getStringExtra(INTENT_AD_TITLE);
			boolean showToolBar = getIntent().getBooleanExtra(INTENT_AD_TOOL_BAR, false);
			findViewById(R.id.main).setVisibility(View.INVISIBLE);
			Intent it = new Intent(this, HTML5WebView.class);
			it.putExtra("baseURL", adUrl);
			it.putExtra("defaultTitle", adTitle);
			it.putExtra("showProgress", true);
			it.putExtra("showToolBar",showToolBar);
			startActivityForResult(it, REQUEST_SHOW_AD);
			handler.post(new Runnable() {
				@Override
				public void run() {
					initUI();
				}
			});
		} else {
			initUI();
		}
		MessageCenter.getInstance().register(this, handler);

		startService(new Intent(this, KakaRemindService.class));
		
		// The first weather fetch runs off the main thread. Its UI update is marshalled back
		// through runOnUiThread in updateWeatherUI.
		new Thread() {
			public void run() {
				try {
					refreshWeatherInfoOnWorkerThread();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		MyApplication.getInstance().startLoader();
		// Posted so the first-login dialog is built after onCreate returns.
		handler.post(new Runnable() {
			@Override
			public void run() {
				checkFirstLogin();
			}
		});
	}

	/**
	 * Shows reminders at most once per calendar day for each slot. Before 18:00 the morning slot
	 * runs today's checks; from 18:00 the evening slot runs tomorrow's checks. Example: at 09:00
	 * with a stored time from yesterday it runs and stores now, and at 11:00 it is skipped.
	 */
	final void initRemind() {
		try {
			long lastRemindDateOfMorning = CommonUtils.getSharedLong(LAST_REMIND_SHARE, LAST_REMIND_DATE_6_AM);
			long lastRemindDateOfAfternoon = CommonUtils.getSharedLong(LAST_REMIND_SHARE, LAST_REMIND_DATE_18_PM);
			Calendar calendar = Calendar.getInstance();
			if (calendar.get(Calendar.HOUR_OF_DAY) < 18) {
				if (!KakaUtils.isSameDay(new Date(lastRemindDateOfMorning), Calendar.getInstance().getTime())) {
					checkTodayRestriction();
					CommonUtils.putSharedLong(LAST_REMIND_SHARE, LAST_REMIND_DATE_6_AM, Calendar.getInstance().getTimeInMillis());
				}
			} else {
				if (!KakaUtils.isSameDay(new Date(lastRemindDateOfAfternoon), Calendar.getInstance().getTime())) {
					checkTomorrowRestriction();
					CommonUtils.putSharedLong(LAST_REMIND_SHARE, LAST_REMIND_DATE_18_PM, Calendar.getInstance().getTimeInMillis());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With no cars the flag is removed, so the prompt comes back once a car exists. With cars and
	 * no flag, a non-cancelable dialog stores 1 on confirm and opens the first car for editing. A
	 * stored 1 shows nothing.
	 */
	final void checkFirstLogin() {
		final List carList = CarManager.getInstance().getCars();
		int firstLogin = CallalinConfig.getContext().getSharedPreferences(FIRST_LOGIN_SHARE, Context.MODE_PRIVATE).getInt(FIRST_LOGIN_KEY, -1);
		if (CommonUtils.isEmpty(carList)) {
			CommonUtils.removeShared(FIRST_LOGIN_SHARE, FIRST_LOGIN_KEY);
		} else if (firstLogin == -1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("友情提示");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setCancelable(false);
			builder.setMessage("卡卡司机助手全面升级，为了给您提供更优质的服务，新增爱车保险和年审到期智能提醒，请您补充完整爱车信息吧！");
			builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					CallalinConfig.getContext().getSharedPreferences(FIRST_LOGIN_SHARE, Context.MODE_PRIVATE).edit()
							.putInt(FIRST_LOGIN_KEY, 1).commit();
					Intent it = new Intent(Main.this, AddOrEditCar.class);
					it.putExtra("car", (Car) carList.get(0));
					it.putExtra("isEditing", true);
					startActivityForResult(it, REQUEST_ADD_OR_EDIT_CAR);
				}
			});
			Dialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * Shows one dialog per car: days 0 gives the expired text, a positive count gives the
	 * remaining-days text, and a negative count shows nothing for that car.
	 */
	final void checkInsurance() {
		for (Car car : (List<Car>) CarManager.getInstance().getCars()) {
			int days = KakaUtils.getDaysUntil(KakaUtils.getInsuranceExpiry(car));
			StringBuilder builder = new StringBuilder();
			if (days == 0) {
				builder.append("您的爱车").append(car.getFullCarNumber())
						.append("的保险已过期，请您及时续保！");
			} else if (days > 0) {
				builder.append("您的爱车").append(car.getFullCarNumber())
						.append("的保险还有").append(days)
						.append("天到期，请您及时续保！");
			}
			if (builder.length() > 0) {
				showInsuranceRemindDialog("保险到期", builder.toString(), car);
			}
		}
	}

	/**
	 * When restrictions are enabled, collects cars restricted today and tomorrow, each plate
	 * followed by a full-width comma. With no matches it goes straight to the insurance check.
	 * Otherwise insurance is checked only after the dialog's button is pressed, so dismissing by
	 * touching outside skips it.
	 */
	private void checkTodayRestriction() {
		if (KakaUtils.isEnabled()) {
			Log.i("info", "checkTodayRestriction");
			StringBuilder todayCars = new StringBuilder();
			StringBuilder tomorrowCars = new StringBuilder();
			Calendar today = Calendar.getInstance();
			Calendar tomorrow = Calendar.getInstance();
			tomorrow.add(Calendar.DATE, 1);
			for (Car car : (List<Car>) CarManager.getInstance().getCars()) {
				if (KakaUtils.isRestricted(car, today)) {
					todayCars.append(car.getFullCarNumber()).append("，");
				}
				if (KakaUtils.isRestricted(car, tomorrow)) {
					tomorrowCars.append(car.getFullCarNumber()).append("，");
				}
			}
			if (todayCars.length() <= 0 && tomorrowCars.length() <= 0) {
				checkInsurance();
				return;
			}
			StringBuilder message = new StringBuilder();
			String dateText = new SimpleDateFormat("yyyy-MM-dd").format(today.getTime());
			message.append("北京今天(").append(dateText).append(")尾号")
					.append(KakaUtils.getRestrictNumbers(today)).append("限行；明天尾号")
					.append(KakaUtils.getRestrictNumbers(tomorrow)).append("限行；");
			if (todayCars.length() > 0) {
				// Drops the trailing separator. Example: plates A and B give "A，B，", shortened to
				// "A，B".
				todayCars.deleteCharAt(todayCars.length() - 1);
				message.append("您的爱车").append(todayCars).append("今天限行；");
			}
			if (tomorrowCars.length() > 0) {
				tomorrowCars.deleteCharAt(tomorrowCars.length() - 1);
				message.append("您的爱车").append(tomorrowCars).append("明天限行；");
			}
			showRemindDialogIfNeed("限行提醒",
					message.append("请您核实后安全出行！").toString(),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							checkInsurance();
						}
					});
			return;
		}
		checkInsurance();
	}

	/**
	 * Evening variant: only tomorrow is checked, a dialog appears only if at least one car
	 * matches, and there is no insurance check afterwards.
	 */
	private void checkTomorrowRestriction() {
		Log.i("info", "checkTomorrowRestriction");
		if (KakaUtils.isEnabled()) {
			StringBuilder tomorrowCars = new StringBuilder();
			Calendar tomorrow = Calendar.getInstance();
			tomorrow.add(Calendar.DATE, 1);
			for (Car car : (List<Car>) CarManager.getInstance().getCars()) {
				if (KakaUtils.isRestricted(car, tomorrow)) {
					tomorrowCars.append(car.getFullCarNumber()).append("，");
				}
			}
			if (tomorrowCars.length() > 0) {
				tomorrowCars.deleteCharAt(tomorrowCars.length() - 1);
				showRemindDialogIfNeed("限行提醒",
						("北京明天(" + new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime())
						+ ")尾号" + KakaUtils.getRestrictNumbers(tomorrow)
						+ "限行；您的爱车" + tomorrowCars.toString()
						+ "明天限行；请您核实后安全出行！").toString(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
			}
		}
	}

	/**
	 * Positive button opens InsuranceRemindActivity for this car, the negative one just dismisses,
	 * and a touch outside also cancels.
	 */
	private void showInsuranceRemindDialog(String title, String message, final Car car) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(message);
		builder.setPositiveButton("我已续保", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent it = new Intent(Main.this, InsuranceRemindActivity.class);
				it.putExtra("carInfo", car);
				startActivity(it);
			}
		});
		builder.setNegativeButton("暂未续保", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Builds and shows a dialog every time it is called; the callers decide whether there is
	 * anything to show. The listener runs only for the single button.
	 */
	private void showRemindDialogIfNeed(String title, String message, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(message);
		builder.setPositiveButton("知道了", listener);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Starts the single flip loop if none exists. Every 5 seconds, and immediately when
	 * interrupted, it posts MESSAGE_INIT_REMOTE_ANIMATION while the activity is resumed; it ends
	 * once rotate is false.
	 */
	final void initRotateThread() {
		if (rotateThread == null) {
			rotateThread = new Thread() {
				@Override
				public void run() {
					rotate = true;
					while (rotate) {
						if (isActivityOnResume) {
							handler.sendEmptyMessage(MESSAGE_INIT_REMOTE_ANIMATION);
						}
						try {
							Thread.sleep(5000L);
						} catch (InterruptedException e) {
							// 被中断时立即进行下一次翻转
						}
					}
				}
			};
			rotateThread.start();
		}
	}

	/**
	 * Rebuilds the car cards from CarManager, followed by the add-car panel, which is always last
	 * and also the only entry when there are no cars. The rotate and animation lists are refilled
	 * in step so the flip thread animates the current cards.
	 */
	final void initCarList() {
		if (carPanel == null) {
			carPanel = (LinearLayout) main.findViewById(R.id.car_list_panel);
		}
		carPanel.removeAllViews();
		View defaultPanel = View.inflate(this, R.layout.car_list_default, null);
		defaultPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Main.this, AddOrEditCar.class), REQUEST_ADD_OR_EDIT_CAR);
			}
		});

		if (rotateViewList == null) {
			rotateViewList = new ArrayList();
		} else {
			rotateViewList.clear();
		}
		
		if (animationList == null) {
			animationList = new ArrayList();
		} else {
			animationList.clear();
		}

		final List<Car> carList = CarManager.getInstance().getCars();
		if (CommonUtils.isNotEmpty(carList)) {
			// Three accent colours used in turn by i % 3, so the fourth car reuses the first car's
			// colour.
			int[] resArr = {0xFFFF9C6E, 0xFF5DCB74, 0xFFA0A9FA};
			for (int i = 0; i < carList.size(); i++) {
				final Car carInfo = carList.get(i).clone();
				int res = resArr[i % 3];
				View carPanelView = View.inflate(Main.this, R.layout.main_car_item,
						null);
				ImageView carImage = (ImageView) carPanelView.findViewById(R.id.car_item_image);
				TextView carNumberText = (TextView) carPanelView.findViewById(R.id.car_item_number);

				TextView weiZhangText = (TextView) carPanelView.findViewById(R.id.car_item_weizhang);
				TextView carAgeText = (TextView) carPanelView.findViewById(R.id.car_item_year);
				TextView carTypeText = (TextView) carPanelView.findViewById(R.id.car_item_pingpai);

				TextView time_main = (TextView)carPanelView.findViewById(R.id.car_item_baoxian_text_main);
				
				String ageStr = KakaUtils.getCarAge(carInfo);
				// The age text and its divider are hidden together when KakaUtils returns no text.
				if (CommonUtils.hasText(ageStr)) {
					carPanelView.findViewById(R.id.line_view).setVisibility(View.VISIBLE);
					carAgeText.setVisibility(View.VISIBLE);
					carAgeText.setText(ageStr + "岁");
				} else {
					carPanelView.findViewById(R.id.line_view).setVisibility(View.GONE);
					carAgeText.setVisibility(View.GONE);
				}

				// This text is both the card's initial label and the chexian tag string that flips
				// back in.
				String insuranceDaysText = KakaUtils.getDaysText(KakaUtils.getInsuranceExpiry(carInfo));
				time_main.setTextColor(res);
				time_main.setText(insuranceDaysText);
				
				// Icon order: the car's drawable, then a bitmap loaded from the icon path, then an
				// asset drawable from the big icon path. If all are missing the layout's default
				// image stays.
				if (carInfo.getSmallIcon() != null) {
					carImage.setImageDrawable(carInfo.getSmallIcon());
				} else if (CommonUtils.hasText(carInfo.getIconPath())) {
					Bitmap icon = null;
					icon = BitmapUtils.load(carInfo.getIconPath());
					if (icon != null) {
						carImage.setImageBitmap(icon);
					} else {
						Drawable d = CallalinConfig.getDrawableOfAssets(carInfo.getBigIconPath());
						if (d != null) {
							carImage.setImageDrawable(d);
						}
					}
				}
				carNumberText.setText(carInfo.getFullCarNumber());

				// Shows 0 unless the car holds a query result.
				int number = 0;
				if (carInfo.isWeizhangResult()) {
					number = carInfo.getWeizhangCount();
				}
				weiZhangText.setTextColor(res);
				weiZhangText.setText("共有" + number + "条违章");
				if (CommonUtils.hasText(carInfo.getBrand())) {
					carTypeText.setText(carInfo.getBrand());
				} else {
					carTypeText.setText("请选择车型");
				}

				int resId = res;
				carPanelView.findViewById(R.id.car_item_color_view).setBackgroundColor(resId);
				// Captures the car's list position at build time; SetCar receives it as carIndex.
				final int index = i; // 在匿名内部类中使用到的变量必须声明为final
				carPanelView.findViewById(R.id.car_item_number_panel).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								startActivityForResult(new Intent(Main.this, SetCar.class).putExtra("carIndex", index), REQUEST_ADD_OR_EDIT_CAR);
							}
						});
				carPanelView.findViewById(R.id.car_panel_weizhang).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent it = new Intent(Main.this, ShowWeizhang.class);
								it.putExtra("carInfo", carInfo);
								startActivity(it);
							}
						});
				carImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDialog(carInfo);
					}
				});

				View v = carPanelView.findViewById(R.id.car_panel_baoxian);
				// Uses the looked-up inspection date, or an estimate when none is found. The
				// result feeds both the countdown text and the intent below.
				Date date = KakaUtils.getAnnualInspectionDate(carInfo.getFullCarNumber(), carInfo.getSearchCarType(), false);
				if (date == null) {
					date = KakaUtils.estimateAnnualInspectionDate(carInfo.getFullCarNumber(), carInfo.getSearchCarType());
				}
				final Date inspectionDate = date;
				// Starts at true: the card first shows the insurance text, so the first flip
				// brings in the nianshen string.
				v.setTag(R.id.tag_key_click_nianshen_or_chexian, true);
				v.setTag(R.id.tag_key_nianshen_string, getNianshenLastTime(date));
				v.setTag(R.id.tag_key_chexian_string, insuranceDaysText);
				
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent(Main.this, InsuranceRemindActivity.class);
						it.putExtra("carInfo", carInfo);
						it.putExtra("date", inspectionDate);
						startActivity(it);
					}
				});
				// Added at the same index as its animation; the handler relies on this pairing.
				rotateViewList.add(v);
				RotateAnimation ra = generateRotateAnimation(v);
				animationList.add(ra);
				carPanel.addView(carPanelView);
			}
		}
		carPanel.addView(defaultPanel);
	}
	
	/**
	 * Tapping the panel opens the forecast, the refresh button refetches, and the city button
	 * opens the picker whose result onActivityResult applies.
	 */
	private void initWeatherPanel() {
		main.findViewById(R.id.main_weather_panel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Main.this, ShowWeather.class), REQUEST_SHOW_WEATHER);
			}
		});
		((Button) main.findViewById(R.id.refresh)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshWeatherInfo();
			}
		});
		main.findViewById(R.id.weather_panel_btn_city).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Main.this, SelectCarCityActivity.class), REQUEST_SET_CITY_OF_CURRENT);
			}
		});
	}
	
	@Override
	public synchronized void onClick(View v) {
		// Header cells map to pager positions 0–4. The other ids open feature screens.
		switch (v.getId()) {
		case R.id.main_header_1:
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.main_header_2:
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.main_header_3:
			viewPager.setCurrentItem(2, true);
			break;
		case R.id.main_header_4:
			viewPager.setCurrentItem(3, true);
			break;
		case R.id.main_header_5:
			viewPager.setCurrentItem(4, true);
			break;
		case R.id.main_sgba:
			startActivity(new Intent(this, Accident.class));
			break;
		case R.id.main_zhoubian:
			startActivity(new Intent(this, ZhouBianActivity.class));
			break;
		case R.id.main_jiuyuan:
			Intent it = new Intent(this, HTML5WebView.class);
			// Every query value is URL-encoded as UTF-8. The web activity also gets a local asset
			// page as its default URL and a 2000 ms progress delay.
			StringBuilder u = new StringBuilder(MessageFormat.format("http://applet.portal.example/applet?adtype=applet&adname=jiuyuan&adsize={0}&screen={1}&adid={2}&cityname={3}&citycode={4}",
					CommonUtils.encode("auto", "UTF-8"), CommonUtils.encode(KakaUtils.getScreenSize(this), "UTF-8"), 
					CommonUtils.encode("YOUR_RESCUE_AD_ID", "UTF-8"), CommonUtils.encode(setting.getCityName(), "UTF-8"), CommonUtils.encode(setting.getCityCode(), "UTF-8")));
			it.putExtra("baseURL", u.toString());
			it.putExtra("defaultTitle", "紧急救援");
			it.putExtra("showProgress", true);
			it.putExtra("ProgressDelay", 2000L);
			it.putExtra("defaultURL", "file:///android_asset/data/rescue_page/rescue.htm");
			startActivity(it);
			break;
		case R.id.main_daijia:
			startActivity(new Intent(this, DaiJiaActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Creates the five pages and adds the pager. Order matters: pages must be inflated before
	 * initMainWebView and initWeatherPanel look up their children. The flip thread starts after
	 * 1.5 s and reminders after 3 s.
	 */
	final void initUI() {
		LinearLayout panel = (LinearLayout) findViewById(R.id.real_main_panel);
		topScroll = (HorizontalScrollView) findViewById(R.id.new_main_scroll);
		settingPanel = new SettingPanel(this);
		main = View.inflate(this, R.layout.new_main_panel, null);
		newCarView = View.inflate(this, R.layout.main_panel_web_view, null);
		necessaryView = View.inflate(this, R.layout.main_panel_web_view, null);
		carNecessaryView = View.inflate(this, R.layout.main_panel_web_view, null);
		scrollView = (ScrollView) main.findViewById(R.id.main_scroll);
		
		final List<View> viewList = new ArrayList<View>();
		// Pager positions: 0 necessaryView, 1 carNecessaryView, 2 main, 3 newCarView, 4 settings.
		// Back navigation and the initial item assume the central panel is at 2.
		viewList.add(necessaryView);
		viewList.add(carNecessaryView);
		viewList.add(main);
		viewList.add(newCarView);
		viewList.add(settingPanel);
		
		viewPager = new ViewPager(this);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Pages are their own keys, so instantiateItem returns the view it adds and
				// identity comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = viewList.get(position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int p) {
				refreshTitle(p);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		findViewById(R.id.main_header_1).setOnClickListener(this);
		findViewById(R.id.main_header_2).setOnClickListener(this);
		findViewById(R.id.main_header_3).setOnClickListener(this);
		findViewById(R.id.main_header_4).setOnClickListener(this);
		findViewById(R.id.main_header_5).setOnClickListener(this);
		
		main.findViewById(R.id.main_sgba).setOnClickListener(this);
		main.findViewById(R.id.main_zhoubian).setOnClickListener(this);
		main.findViewById(R.id.main_jiuyuan).setOnClickListener(this);
		main.findViewById(R.id.main_daijia).setOnClickListener(this);
		
		panel.addView(viewPager, new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// Opens on the central panel.
		viewPager.setCurrentItem(2);
		initMainWebView();
		initWeatherPanel();
		handleTopTitle();
		handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						initRotateThread();
					}
				}, 1500L);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				initRemind();
			}
		}, 3000L);
	}
	
	/**
	 * Safe to call from a worker thread: it only reads WeatherManager, then posts the view update.
	 * It picks the entry dated today, else the first entry. Example: [yesterday, today, tomorrow]
	 * gives index 1; an empty list gives null, so nothing is updated.
	 */
	public void updateWeatherUI() {
		List weatherList = WeatherManager.getInstance().getWeatherList();
		Date today = new Date();
		int todayIndex = -1;
		for (int i = 0; i < weatherList.size(); i++) {
			if (CommonUtils.isSameDate(((WeatherInfo) weatherList.get(i)).getCurrentDate(), today)) {
				todayIndex = i;
				break;
			}
		}
		int index = 0;
		if (todayIndex != -1) {
			index = todayIndex;
		}
		final WeatherInfo todayWeather = (WeatherInfo) (index >= 0 && index < weatherList.size()
				? weatherList.get(index) : null);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateWeatherOfToday(todayWeather);
			}
		});
	}
	
	/**
	 * Swaps the refresh button for a spinner, fetches on a worker thread, and always restores the
	 * button afterwards, even when the fetch throws.
	 */
	final void refreshWeatherInfo() {
		final String city = WeatherManager.getInstance().getCity();
		final Button refresh = (Button) main.findViewById(R.id.refresh);
		final ProgressBar pb = (ProgressBar) main.findViewById(R.id.my_progress);
		refresh.setVisibility(View.INVISIBLE);
		pb.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				try {
					refreshWeatherInfoOnWorkerThread();
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
                    public void run() {
						refresh.setVisibility(View.VISIBLE);
						pb.setVisibility(View.INVISIBLE);
					}
				});
			}
		}.start();
	}
	
	/**
	 * Fetches for the city held by CityManager. Only a non-empty result is saved and shown, so a
	 * failed parse keeps the previous data. Exceptions propagate to the callers, which print them.
	 */
	final void refreshWeatherInfoOnWorkerThread() throws UnsupportedEncodingException, JSONException {
		String city = MyApplication.getInstance().getCityManager().getCity();
		List weatherList = WeatherParser.parse(city);
		if (!CommonUtils.isEmpty(weatherList)) {
			WeatherManager.getInstance().saveWeather(weatherList, city);
			updateWeatherUI();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back on any other page first returns to the central panel instead of leaving.
			if (viewPager.getCurrentItem() != 2) {
				viewPager.setCurrentItem(2, true);
				return true;
			}
			if (!willExit) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				willExit = true;
				return true;
			}
			// The second back press finishes and then also passes to the default handling.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Implements InterpolatedListener on the activity but does nothing. Each card's flip logic
	 * lives in the listener built by generateRotateAnimation.
	 */
	@Override
	public void interpolatedTime(float times) {
	}
	
}
