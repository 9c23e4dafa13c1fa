/*
 * First step of a car insurance calculation: it collects purchase year, price, a new-car flag and,
 * while the details block is visible, the plate number and insurance expiry month. initContent,
 * run from BaseActivity's onCreate, loads an ad page and a local default page, stores the plate
 * and phone passed in the intent, registers hotline defaults, binds the form and refills it from
 * the "chexian_daren" preferences. Year and month are picked in a wheel dialog from
 * showPickerDialog, and the plate prefix comes back from SelectCarNumerPrefix through
 * onActivityResult. Submit validates, saves to the same preferences and routes by price.
 */
package cn.callalin.android.common.chexianjisuan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.callalin.android.common.Ids;
import cn.callalin.android.common.Layouts;
import cn.callalin.android.common.activity.web.WebViewHelper;
import cn.callalin.android.common.chexianjisuan.constants.InsuranceHotline;
import cn.callalin.android.common.chexianjisuan.util.InputValidator;
import cn.callalin.android.common.chexianjisuan.util.PickerItem;
import cn.callalin.android.common.hotline.HotlineManager;
import cn.callalin.android.common.ui.wheel.WheelView;
import cn.callalin.android.common.util.NetUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own click and focus listener. onClick dispatches on view id, or on identity for the
 * year and month views.
 */
public class CheXianJiSuanStep1 extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	FrameLayout adContainer;
	Boolean useDefaultPage;
	private boolean networkEnabled;

	private TextView yearView;
	private EditText priceEdit;
	private TextView expiredMonthView;
	private TextView carPrefixView;
	private EditText carNoEdit;
	private View newCarDetailsView;
	private Button submitButton;
	boolean isReady;
	/**
	 * Only read by onKeyDown: at 0 the back key finishes, otherwise the key is swallowed. This
	 * class never assigns it, so it stays 0.
	 */
	private int pendingState;

	/**
	 * Builds the picker items and shows them in a wheel dialog. The year list has 20 entries
	 * counting down from the current year Y to Y-19, the month list runs from 1 to 12, and each
	 * item uses the same string for both fields.
	 */
	private void showPickerDialog(final boolean isActionYear) {
		String title = "";

		final List<PickerItem> items = new ArrayList<PickerItem>();
		if (isActionYear) {
			int year_2 = Calendar.getInstance().get(Calendar.YEAR);
			for (int i = 0; i < 20; i++) {
				items.add(new PickerItem(year_2 + "", year_2 + ""));
				year_2--;
			}
			title = "请选择年份";
		} else {
			title = "请选择月份";

			PickerItem month_1 = new PickerItem("1", "1");
			PickerItem month_2 = new PickerItem("2", "2");
			PickerItem month_3 = new PickerItem("3", "3");
			PickerItem month_4 = new PickerItem("4", "4");
			PickerItem month_5 = new PickerItem("5", "5");
			PickerItem month_6 = new PickerItem("6", "6");
			PickerItem month_7 = new PickerItem("7", "7");
			PickerItem month_8 = new PickerItem("8", "8");
			PickerItem month_9 = new PickerItem("9", "9");
			PickerItem month_10 = new PickerItem("10", "10");
			PickerItem month_11 = new PickerItem("11", "11");
			PickerItem month_12 = new PickerItem("12", "12");

			items.add(month_1);
			items.add(month_2);
			items.add(month_3);
			items.add(month_4);
			items.add(month_5);
			items.add(month_6);
			items.add(month_7);
			items.add(month_8);
			items.add(month_9);
			items.add(month_10);
			items.add(month_11);
			items.add(month_12);

		}

		// Uses the context field, which initContent assigns, so this must not run before
		// initContent.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		View view = View.inflate(context, Layouts.wheel_dialog, null);
		builder.setView(view);
		final WheelView wheel = (WheelView) view.findViewById(Ids.wheel_view);
		wheel.setViewAdapter(new PickerWheelAdapter(this, context, items));
		wheel.addListener(new PickerWheelListener(this));
		// The confirm listener gets the wheel, the items and the mode flag so that it can resolve
		// the chosen entry.
		final AlertDialog.Builder positiveDialog = builder.setPositiveButton("确认",
				new PickerConfirmListener(this, wheel, items, isActionYear));
		positiveDialog.setNegativeButton("取消", new PickerCancelListener(this));

		AlertDialog dialog = builder.create();
		dialog.show();
		Display display = getWindowManager().getDefaultDisplay();

		// The size is set after show: 70% of the display height and 90% of its width, so a 480x800
		// display gives a dialog 432 wide and 560 high.
		WindowManager.LayoutParams params = dialog
				.getWindow().getAttributes();
		params.height = (int) (display.getHeight() * 0.7);
		params.width = (int) (display.getWidth() * 0.9);

		dialog.getWindow().setAttributes(params);

	}

	/**
	 * Shows the picked year and moves focus to the view, which must first be made focusable in
	 * touch mode.
	 */
	protected final void setYearFromItem(PickerItem item) {
		yearView.setText((CharSequence) item.text);
		yearView.setFocusableInTouchMode(true);
		yearView.requestFocus();
	}

	protected final void setExpiredMonthFromItem(PickerItem item) {
		expiredMonthView.setText((CharSequence) item.text);
		expiredMonthView.setFocusableInTouchMode(true);
		expiredMonthView.requestFocus();
	}

	@Override
	protected final void initContent() {

		adContainer = (FrameLayout) findViewById(Ids.ad_container);

		// Both flags are read from the same preference file and default to true.
		useDefaultPage = NetUtils.getPrefBoolean("ad_share_name_20130523",
				"ad_share_key_20130523", Boolean.TRUE.booleanValue());

		networkEnabled = NetUtils.getPrefBoolean(
				"ad_share_name_20130523", "net_work_key_20130523",
				true);

		WebView defaultWebView = (WebView) findViewById(Ids.default_web_view);
		WebView adWebView = (WebView) findViewById(Ids.ad_web_view);
		WebViewHelper.configure(this, adWebView, networkEnabled);

		adWebView.getSettings().setJavaScriptEnabled(true);
		defaultWebView.getSettings().setJavaScriptEnabled(true);
		defaultWebView.setBackgroundColor(0);
		adWebView.setBackgroundColor(0);
		// The ad client gets both web views; the default page client gets only this activity.
		adWebView
				.setWebViewClient(new AdWebViewClient(this, defaultWebView,
						adWebView));
		defaultWebView.setWebViewClient(new DefaultPageWebViewClient(
				this));
		String baseURL = "http://applet.example/applet?adtype=applet&adname=chexianjisuan&adsize=auto&adid=CXJS-A-09";
		String platformParam = baseURL + "&screen=";
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen size is appended as width x height in pixels, such as &screen=720x1280,
		// before NetUtils.appendCommonParams adds its shared parameters.
		platformParam = platformParam + dm.widthPixels + "x"
				+ dm.heightPixels; // 屏幕尺寸
		StringBuilder url = new StringBuilder(platformParam);
		NetUtils.appendCommonParams(url, true);
		adWebView.loadUrl(url.toString());
		// With the default page on, the local asset loads and this method leaves visibilities
		// unchanged. Otherwise the ad view is shown and the default view hidden.
		if (useDefaultPage) {
			defaultWebView
					.loadUrl("file:///android_asset/cxdr/default_page/insurance_default.htm");
		} else {
			adWebView.setVisibility(View.VISIBLE);
			defaultWebView.setVisibility(View.GONE);
		}

		// Intent传值初始化
		if (getIntent() != null) {
			String realCarno = getIntent().getStringExtra(
					"intent_real_carno");
			String realPhoneno = getIntent().getStringExtra(
					"intent_real_phoneno");

			SharedPreferences sp = getSharedPreferences("chexian_daren",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("intent_real_carno", realCarno);
			editor.putString("intent_real_phoneno", realPhoneno);
			editor.commit();
		}

		// 初始化电话号码
		HotlineManager commonInstance = HotlineManager.getInstance();
		// Fallback numbers are registered for four hotline keys before load is asked for the same
		// keys.
		HotlineManager.setDefault(InsuranceHotline.OVER_ONE_HUNDRED_MM_PHONE.getKey(),
				"4001234567");
		HotlineManager.setDefault(InsuranceHotline.PINGAN_BAO_JIA_PHONE.getKey(),
				"4001234567");
		HotlineManager.setDefault(InsuranceHotline.YANGGUANG_BAO_JIA_PHONE.getKey(),
				"4007654321");
		HotlineManager.setDefault(InsuranceHotline.DADI_CHE_XIAN_PHONE.getKey(),
				"4005550123");

		commonInstance.load(InsuranceHotline.OVER_ONE_HUNDRED_MM_PHONE.getKey(),
				InsuranceHotline.PINGAN_BAO_JIA_PHONE.getKey(),
				InsuranceHotline.YANGGUANG_BAO_JIA_PHONE.getKey(),
				InsuranceHotline.DADI_CHE_XIAN_PHONE.getKey());

		context = this;

		yearView = (TextView) findViewById(Ids.year_text);
		priceEdit = (EditText) findViewById(Ids.price_edit);
		expiredMonthView = (TextView) findViewById(Ids.expired_month_text);
		carPrefixView = (TextView) findViewById(Ids.car_prefix_text);
		carNoEdit = (EditText) findViewById(Ids.car_no_edit);
		newCarDetailsView = findViewById(Ids.new_car_details);
		submitButton = (Button) findViewById(Ids.submit_button);
		// Year and month start at the current date and are overwritten below when saved values
		// exist.
		yearView.setText(String.valueOf(Calendar.getInstance().get(
				Calendar.YEAR)));

		expiredMonthView.setText(String.valueOf(NetUtils.currentMonth()));

		findViewById(Ids.car_no_edit).setOnClickListener(this);
		findViewById(Ids.new_car_check).setOnClickListener(this);
		submitButton.setOnClickListener(this);
		findViewById(Ids.price_row).setOnClickListener(this);
		findViewById(Ids.expired_month_row).setOnClickListener(this);
		findViewById(Ids.year_row).setOnClickListener(this);
		findViewById(Ids.car_prefix_row).setOnClickListener(this);
		findViewById(Ids.car_prefix_text).setOnClickListener(this);

		priceEdit.setOnFocusChangeListener(this);
		yearView.setOnClickListener(this);
		carNoEdit.setOnFocusChangeListener(this);
		expiredMonthView.setOnClickListener(this);

		SharedPreferences sp = getSharedPreferences("chexian_daren",
				Context.MODE_PRIVATE);
		// exists is set only by a successful submit, so stored values refill the form only after
		// one.
		boolean exists = sp.getBoolean("exists", false);
		if (exists) {
			String year = sp.getString("year",
					(Calendar.getInstance().get(Calendar.YEAR)) + "");
			String price = sp.getString("price", "");
			String expiredMonth = sp.getString("expiredMonth",
					NetUtils.currentMonth() + "");
			String carno = sp.getString("carno", "");
			yearView.setText(year);
			priceEdit.setText(price);
			expiredMonthView.setText(expiredMonth);
			if (!NetUtils.isEmpty(carno)) {
				// A stored plate is split into its first character, shown as the prefix, and the
				// rest, so AB1234 gives A and B1234.
				carPrefixView.setText(carno.substring(0, 1));
				carNoEdit.setText(carno.substring(1, carno.length()));
			}
		}
		// The intent plate, saved earlier in this same call, takes precedence over the plate from
		// the last submit.
		String carno_2 = sp.getString("intent_real_carno", "");
		if (!NetUtils.isEmpty(carno_2)) {
			carPrefixView.setText(carno_2.substring(0, 1));
			carNoEdit.setText(carno_2.substring(1, carno_2.length()));
		}

		// The hidden holder takes the initial focus, so neither edit field starts focused with its
		// hint cleared.
		TextView hiddenFocusText = (TextView) findViewById(Ids.focus_holder);
		hiddenFocusText.setFocusable(true);
		hiddenFocusText.setFocusableInTouchMode(true);
		hiddenFocusText.requestFocus();

		setTitleText("车险计算");
	}

	@Override
	protected final int getLayoutId() {
		return Layouts.chexian_step1;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 matches the prefix picker started from onClick; the chosen prefix
		// arrives in the prefix extra.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("prefix");
			carPrefixView.setText(result);
			// 当车牌的前缀选择好了之后，需要让车牌号一直处于选择状态
			Editable value = carNoEdit.getText();
			// With plate text present, the cursor moves to its end. Otherwise the field is focused
			// and the soft keyboard is toggled, 2 being HIDE_NOT_ALWAYS.
			if (value.length() > 0) {
				Selection.setSelection(value, value.length());
			} else {
				carNoEdit.requestFocus();
				EditText t = carNoEdit;
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, 2);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Mirrors the new-car checkbox and stays false until the box is clicked.
	 */
	private boolean isNewCar;

	@Override
	public void onClick(View v) {
		if (v.getId() == Ids.expired_month_row) {
			showPickerDialog(false);
		} else if (v.getId() == Ids.year_row) {
			showPickerDialog(true);
		} else if (v.getId() == Ids.car_no_edit) {
			// clicks on the plate number field need no handling
		} else if (v.getId() == Ids.new_car_check) {
			CheckBox checkBox = (CheckBox) v;
			// Checking the box hides the plate and expiry block, so a new car skips those fields.
			if (checkBox.isChecked()) {
				newCarDetailsView.setVisibility(View.GONE);
			} else {
				newCarDetailsView.setVisibility(View.VISIBLE);
			}
			isNewCar = checkBox.isChecked();
		} else if (v.getId() == Ids.submit_button) {
			// Validation and saving follow the block's visibility, not isNewCar.
			boolean newCarDetailsDisplay = newCarDetailsView.getVisibility() == View.VISIBLE;
			String year = yearView.getText().toString();
			String price = priceEdit.getText().toString();
			String expiredMonth = expiredMonthView.getText().toString();
			String carno = ((TextView) findViewById(Ids.car_prefix_text)).getText()
					+ carNoEdit.getText().toString();

			// 输入检查
			if (NetUtils.isEmpty(year)) {
				postTitle("购车年份不能为空！");
			} else if (!InputValidator.isNumber(price)) {
				postTitle("请输入正确的购车价格！");
			} else if (Float.parseFloat(price) <= 0) {
				postTitle("购车价格应大于0！");
			} else {
				if (newCarDetailsDisplay) {
					// The plate is validated only when its number part is non-empty, so a bare
					// prefix passes. The month must be 1 to 12, so 13 or 0 is rejected.
					if (!NetUtils.isEmpty(carNoEdit.getText().toString()) && !NetUtils.isCarNumber(carno)) {
						postTitle("请输入正确的车牌号！");
						return;
					} else if (NetUtils.isEmpty(expiredMonth)) {
						postTitle("保险到期月份不能为空！");
						return;
					} else if (NetUtils.parseInt(expiredMonth) > 12
							|| NetUtils.parseInt(expiredMonth) <= 0) {
						postTitle("请输入有效月份！");
						return;
					}
				}

				// 保存数据
				try {
					// getCurrentFocus can return null when nothing has focus; the catch keeps that
					// from stopping the save.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getApplicationWindowToken(), 2);
				} catch (Exception e) {
					e.printStackTrace();
				}

				SharedPreferences sp = getSharedPreferences("chexian_daren",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("year", year);
				editor.putString("price", price);
				editor.putBoolean("isNewCar", isNewCar);
				// Plate and month are written only when the block is visible; otherwise the
				// earlier saved values stay.
				if (newCarDetailsDisplay) {
					editor.putString("carno", carno);
					editor.putString("expiredMonth", expiredMonth);
				}
				editor.putBoolean("exists", true);
				editor.commit();
				// A price of 150 opens the special step, while 99.5 opens step 2.
				if (Float.parseFloat(price) >= 100.0) {
					startActivity(new Intent(this,
							CheXianJiSuanStepSpecial.class));
				} else {
					startActivity(new Intent(this, CheXianJiSuanStep2.class));
				}
			}

		} else if (v.getId() == Ids.price_row) {
			// Tapping the price row focuses the field, selects its text for overwriting and asks
			// for the keyboard.
			priceEdit.requestFocus();
			priceEdit.selectAll();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(priceEdit, InputMethodManager.SHOW_IMPLICIT);

		} else if (v.getId() == Ids.car_prefix_row || v.getId() == Ids.car_prefix_text) {
			startActivityForResult(
					new Intent(this, SelectCarNumerPrefix.class), 100);
		} else if (v == yearView) {
			showPickerDialog(true);
		} else if (v == expiredMonthView) {
			showPickerDialog(false);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Registered only on priceEdit and carNoEdit. On focus the hint is parked in the tag and
		// cleared, and on blur it is restored from the tag.
		EditText editText = (EditText) v;
		if (!hasFocus) {
			editText.setHint(editText.getTag().toString());
		} else {
			editText.setTag(editText.getHint().toString());
			editText.setHint("");

			if (v == expiredMonthView) {
				showPickerDialog(false);
			}
			if (v == yearView) {
				showPickerDialog(true);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Replaces BaseActivity's back handling: the key is always consumed, and the activity
		// finishes only when pendingState is 0.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			if (pendingState == 0) {
				finish();
			}
			return true;
		}
		}
		return super.onKeyDown(keyCode, event);
	}

	Context context;
}
