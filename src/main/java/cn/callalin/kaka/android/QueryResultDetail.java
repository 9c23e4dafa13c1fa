/*
 * Shows the details of one traffic-violation record passed in the launching Intent, with an ad
 * page in a WebView beneath it. onCreate calls initData before initUI because initUI reads the
 * record, car number and ad URL that initData fills in. The ad URL is built from a template plus
 * screen, common and current-city parameters. The WebView exposes this activity to page script as
 * "callalin", so the page can call isOnline.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.webkit.JavascriptInterface;

import cn.callalin.android.common.activity.web.WebViewHelper;
import cn.callalin.android.common.util.NetUtils;
import cn.callalin.android.common.store.WeizhangInfo;
import cn.callalin.kaka.android.util.RestrictionHelper;
import cn.callalin.kaka.android.data.AppSetting;
import cn.callalin.kaka.android.data.MyApplication;

import java.text.MessageFormat;

public class QueryResultDetail extends Activity {
	public final static String INTENT_RESULT_ITEM = "result_item";
	public final static String INTENT_CAR_NUMBER = "car_number";
	public final static String INTENT_CITY_NAME = "intent_city_name";
	private TextView timeDetail, locationDetail, weiZhangDetail, kfDetail, fkDetail;
	private Button submitBtn;
	private WeizhangInfo info;
	private AppSetting setting;
	private String carNumber;
	private StringBuilder adBuilder;
	/**
	 * MessageFormat fills {0} with the ad size and {1} with the screen parameter in initData.
	 * Common and city parameters are appended afterwards.
	 */
	private String adUrl = "http://advert.example/advert?adtype=richtext&adsize={0}&screen={1}&adid=KKSJ-R-04";
	private static final String SHARE_NAME = "query_share_name";
	private static final String SHARE_KEY = "query_share_key";
	/**
	 * Read from shared preferences, defaulting to true when unset, and passed to
	 * WebViewHelper.setupWebView.
	 */
	private boolean netFirst;
	String cityName;
	Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_result_detail);
		initData();
		initUI();
	}

	private void initData() {
		Intent intent = getIntent();
		netFirst = NetUtils.getSharedBoolean(SHARE_NAME,
				SHARE_KEY, true);
		// The launching Intent must carry the record under INTENT_RESULT_ITEM, because initUI
		// reads its fields without checks.
		info = (WeizhangInfo) intent.getExtras().get(INTENT_RESULT_ITEM);
		carNumber = intent.getStringExtra(INTENT_CAR_NUMBER);
		cityName = intent.getStringExtra(INTENT_CITY_NAME);
		setting = MyApplication.getInstance().getCityManager();
		adBuilder = new StringBuilder(MessageFormat.format(adUrl, "auto",
				RestrictionHelper.getScreenParam(this)));
		NetUtils.appendCommonParams(adBuilder, true);
		adBuilder.append("&cityname=")
				.append(MyApplication.getInstance().getCityManager().getCityName())
				.append("&citycode=")
				.append(MyApplication.getInstance().getCityManager().getCityCode());
	}

	private void initUI() {
		timeDetail = (TextView) findViewById(R.id.tv_time_detail);
		locationDetail = (TextView) findViewById(R.id.tv_location_detail);
		weiZhangDetail = (TextView) findViewById(R.id.tv_weizhang_detail);
		kfDetail = (TextView) findViewById(R.id.tv_kf_detail);
		fkDetail = (TextView) findViewById(R.id.tv_fk_detail);
		submitBtn = (Button) findViewById(R.id.btn_submit);
		((TextView) findViewById(R.id.top_title)).setText(carNumber);

		timeDetail.setText(info.getTime());
		locationDetail.setText(info.getPlace());
		weiZhangDetail.setText(info.getReason());
		// A negative score marks it as unknown, so the unknown label is shown instead of the
		// number.
		if (info.getScore() < 0) {
			kfDetail.setText("未知");
		} else {
			// Concatenating with "" turns the number into text. Passing the int directly would
			// make setText treat it as a string resource id.
			kfDetail.setText(info.getScore() + "");
		}
		// The fine uses the same rule: a negative value is shown as unknown.
		if (info.getPunish() < 0) {
			fkDetail.setText("未知");
		} else {
			fkDetail.setText(info.getPunish() + "");
		}

		 submitBtn.setOnClickListener(new SubmitClickListener(this));
		findViewById(R.id.top_btn).setOnClickListener(
				new QueryResultDetailTopButtonClickListener(this));
		findViewById(R.id.top_back).setOnClickListener(
				new DetailBackClickListener(this));

		initAdWebview();
	}

	private void initAdWebview() {
		WebView adWebView = (WebView) findViewById(R.id.query_result_ad);
		WebViewHelper.setupWebView(this, adWebView, netFirst);
		// Colour 0 is fully transparent, so the layout behind shows through the ad page.
		adWebView.setBackgroundColor(0);
		WebSettings webSettings = adWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// The page script sees this activity as "callalin". On newer Android versions, only
		// methods annotated with @JavascriptInterface, such as isOnline, are reachable from it.
		adWebView.addJavascriptInterface(this, "callalin");
		adWebView.setWebViewClient(new QueryResultDetailAdWebViewClient(this, adWebView));
		adWebView.setWebChromeClient(new AdWebChromeClient(this,
				adWebView));
		adWebView.loadUrl(adBuilder.toString());
	}

	/**
	 * Called from the ad page's JavaScript to ask whether the device currently has a network
	 * connection.
	 */
	@JavascriptInterface
	public boolean isOnline() {
		return NetUtils.isNetworkAvailable();
	}
}
