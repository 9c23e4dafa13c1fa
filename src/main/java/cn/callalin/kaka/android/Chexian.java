/*
 * Shows insurance details for the car in the launching intent: it prefills the contact name and
 * phone saved for that car, loads a remote page into one WebView and, depending on a preference, a
 * bundled page into another. The static submitInsuranceInfo reads the car's stored info string,
 * validates the form when the agree box is checked, saves quote details to the chexian_daren
 * preferences and opens one of two quote steps by price. It reads fields that onCreate assigns, so
 * it needs onCreate to have completed.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.callalin.android.common.activity.web.WebViewHelper;
import cn.callalin.android.common.chexianjisuan.CheXianJiSuanStep3;
import cn.callalin.android.common.chexianjisuan.CheXianJiSuanStepSpecial;
import cn.callalin.android.common.chexianjisuan.model.InsuranceHotline;
import cn.callalin.android.common.chexianjisuan.util.InputValidator;
import cn.callalin.android.common.config.OnlineConfig;
import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.util.NetUtils;
import cn.callalin.android.common.weizhang.data.WeizhangManager;
import cn.callalin.kaka.android.data.AppSetting;
import cn.callalin.kaka.android.data.MyApplication;
import cn.callalin.kaka.android.util.RestrictionHelper;

import java.text.MessageFormat;

// 车险信息页面
public class Chexian extends Activity {

	/**
	 * Read from preferences with default true; when true the bundled page is loaded into the
	 * default WebView, when false the default view is hidden and the remote view shown.
	 */
	boolean onLineInsurance;
	private boolean netWorkFirst;
	
	private String phone;
	private String userName;
	EditText nameEdit;
	EditText phoneEdit;
	CheckBox agreeCheckBox;
	FrameLayout webViewContainer;
	Car car;
	Handler handler;

	// 校验输入并保存车险信息，然后进入报价页面
	static void submitInsuranceInfo(Chexian chexian) {
		// Car info is looked up under the full plate number joined with the search type, the same
		// key layout used for the contact pair below; it must be non-empty and free of '?' to go
		// on, otherwise the dialog at the end is shown.
		String phone = chexian.phoneEdit.getText().toString();
		String name = chexian.nameEdit.getText().toString();
		String carInfo = NetUtils.getPrefString("car_info_share",
				chexian.car.getFullCarNumber() + chexian.car.getSearchCarType(), "");
		if(!NetUtils.isEmpty(carInfo) && !carInfo.contains("?")){
			// Contact checks run only when the agree box is checked, each stopping at its first
			// failure with a message; with the box unchecked, even empty phone and name are
			// written below.
			if(chexian.agreeCheckBox.isChecked()){
				if(!InputValidator.isValidPhone(phone)){
					InputValidator.showMessage(chexian,
							"\u8bf7\u8f93\u5165\u5408\u6cd5\u7684\u624b\u673a\u53f7\u7801\uff01");
					return;
				}
				if(NetUtils.isEmpty(name)){
					NetUtils.showToast(chexian, "\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a\uff01");
					return;
				}
				if(!InputValidator.isValidName(name)){
					NetUtils.showToast(chexian, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u59d3\u540d\uff01");
					return;
				}
				// Together with the check below, a name must be 2 to 10 characters long.
				if(name.length() > 10){
					NetUtils.showToast(chexian, "\u60a8\u8f93\u5165\u7684\u59d3\u540d\u8fc7\u957f\uff01");
					return;
				}
				if(name.length() < 2){
					NetUtils.showToast(chexian, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u59d3\u540d\uff01");
					return;
				}
			}
			// The info string needs at least three colon parts. Example: "2015-06:12.5:2016-08-20"
			// gives year "2015", price "12.5", and the third part's second dash piece "08" is
			// parsed to 8 and stored as "8".
			String[] split = carInfo.split(":");
			String year = split[0].split("-")[0];
			String price = split[1];
			String expiredMonth = String.valueOf(Integer.parseInt(split[2].split("-")[1]));
			SharedPreferences.Editor editor = chexian.getSharedPreferences("chexian_daren", Context.MODE_PRIVATE).edit();
			editor.putString("mobile", phone);
			editor.putString("userName", name);
			editor.putString("year", year);
			editor.putString("price", price);
			editor.putBoolean("isNewCar", false);
			editor.putString("carno", chexian.car.getFullCarNumber());
			editor.putString("expiredMonth", expiredMonth);
			editor.putBoolean("exists", true);
			// commit writes synchronously, so all values are stored before either quote screen is
			// started.
			editor.commit();
			// The pair is joined with '-', which onCreate splits back into phone and name; it is
			// kept only when both are non-empty.
			if(NetUtils.isNotEmpty(phone) && NetUtils.isNotEmpty(name)){
				NetUtils.putPrefString("insurance_shAre",
						chexian.car.getFullCarNumber() + chexian.car.getSearchCarType(),
						phone + "-" + name);
			}
			// Example: price "120" opens the special step; "99.5" opens step 3 with the finish_
			// flag set.
			if(Float.parseFloat(price) >= 100.0){
				chexian.startActivity(new Intent(chexian, CheXianJiSuanStepSpecial.class));
			}else{
				Intent intent = new Intent(chexian, CheXianJiSuanStep3.class);
				intent.putExtra("finish_", true);
				chexian.startActivity(intent);
			}
		}else{
			// Reached when no usable car info is stored; the dialog's confirm listener receives
			// this activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(chexian);
			builder.setMessage("\u60a8\u672a\u586b\u5199\u8f66\u8f86\u4ef7\u683c\u7b49\u4fe1\u606f\uff0c\u8bf7\u60a8\u8865\u5145\u5b8c\u6574\u7231\u8f66\u4fe1\u606f\u5427\uff01");
			builder.setTitle("\u53cb\u60c5\u63d0\u9192");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setPositiveButton("\u786e\u5b9a", new ChexianCompleteInfoClickListener(chexian));
			builder.create().show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chexian_panel);
		handler = new Handler();
		car = (Car) getIntent().getSerializableExtra("Car_");
		if(car == null) {
			finish();
			return;
		}
		
		// The first car in the manager's list supplies the contact pair when this car has none
		// saved.
		Car first = (Car) WeizhangManager.getInstance().getCars().get(0);
		onLineInsurance = NetUtils.getPrefBoolean("insurance_shAre", "insurance_on_line", true);
		netWorkFirst = NetUtils.getPrefBoolean("insurance_shAre", "insurance_net_work_first", true);
		String infomation = NetUtils.getPrefString("insurance_shAre", car.getFullCarNumber() + car.getSearchCarType(), "");
		String firstInformation = NetUtils.getPrefString("insurance_shAre", first.getFullCarNumber() + first.getSearchCarType(), "");
		// Order of preference: this car's saved pair, then the first car's, then empty strings;
		// split[0] is the phone and split[1] the name.
		if(NetUtils.isNotEmpty(infomation)){
			String[] split = infomation.split("-");
			phone = split[0];
			userName = split[1];
		}else if(NetUtils.isNotEmpty(firstInformation)){
			String[] split = firstInformation.split("-");
			phone = split[0];
			userName = split[1];
		}else{
			phone = "";
			userName = "";
		}
		OnlineConfig config = OnlineConfig.getInstance();
		OnlineConfig.setDefault(InsuranceHotline.OVER_ONE_HUNDRED_MM_PHONE.getKey(),
				"4001234567");
		OnlineConfig.setDefault(InsuranceHotline.PINGAN_BAO_JIA_PHONE.getKey(),
				"4001234567");
		OnlineConfig.setDefault(InsuranceHotline.YANGGUANG_BAO_JIA_PHONE.getKey(),
				"4000000000");
		config.load(InsuranceHotline.OVER_ONE_HUNDRED_MM_PHONE.getKey(),
				InsuranceHotline.PINGAN_BAO_JIA_PHONE.getKey(),
				InsuranceHotline.YANGGUANG_BAO_JIA_PHONE.getKey());

		webViewContainer = (FrameLayout) findViewById(R.id.chexian_web_view_container);
		final WebView webView = (WebView) findViewById(R.id.chexian_webview);
		final WebView defaultWebView = (WebView) findViewById(R.id.chexian_default_webview);
		WebViewHelper.configure( this, webView, netWorkFirst);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ChexianWebViewClient( this, defaultWebView, webView));
		webView.setWebChromeClient(new ChexianWebChromeClient( this, defaultWebView, webView));
		defaultWebView.getSettings().setJavaScriptEnabled(true);
		AppSetting cityManager = MyApplication.getInstance().getCityManager();
		// The screen size fills the {0} slot of urlTemplate; common params and the city name and
		// code are then appended with '&' because the template already carries a query.
		StringBuilder url = new StringBuilder(MessageFormat.format(urlTemplate,
				RestrictionHelper.getScreenSize(this)));
		NetUtils.appendCommonParams(url, true);
		url.append("&cityname=").append(cityManager.getCityName())
				.append("&citycode=").append(cityManager.getCityCode());

		webView.loadUrl(url.toString());
		
		// The remote page is requested in every case; this flag only picks which view is visible
		// or gets the bundled page.
		if(!onLineInsurance){
			defaultWebView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}else{
			defaultWebView.loadUrl("file:///android_asset/data/insurance_page/insurance.htm");
		}
		nameEdit = (EditText) findViewById(R.id.chexian_edit_name);
		nameEdit.requestFocus();
		phoneEdit = (EditText) findViewById(R.id.chexian_edit_phone);
		nameEdit.setText(userName);
		phoneEdit.setText(phone);
		Selection.setSelection(nameEdit.getText(), nameEdit.getText().length());
		Selection.setSelection(phoneEdit.getText(), phoneEdit.getText().length());
		agreeCheckBox = (CheckBox) findViewById(R.id.chexian_check_box);
		// Checked by default, so submitting validates the contact fields unless the user unchecks
		// it.
		agreeCheckBox.setChecked(true);
		findViewById(R.id.top_back).setOnClickListener(new ChexianBackClickListener( this));
		findViewById(R.id.top_btn).setOnClickListener(new ChexianTopClickListener( this));
		findViewById(R.id.chexian_button).setOnClickListener(new ChexianSubmitClickListener( this));
	}

	/**
	 * Assigned during construction, so it is set before onCreate reads it even though it is
	 * declared last.
	 */
	private String urlTemplate = "http://applet.carapp.example/applet?adtype=applet&adname=choujiang&adsize=auto&screen={0}&adid=KKSJ-A-07";
}
