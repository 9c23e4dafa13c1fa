/*
 * First step of adding or editing a car: it collects the plate prefix and number, the car type,
 * the registration date, the purchase price and the insurance expiry month, then saves the car and
 * opens EditCarInfoStepTwo. The "from_step2" extra selects edit mode, in which the screen works on
 * a clone of the list car that matches the given full number and search type. Saving stores the
 * Car through WeizhangManager, and also stores date, price and expiry under the "car_info_share"
 * key built from full number plus search type. onCreate and handleBack read that same key back.
 * Back handling compares the fields with the stored values and asks before leaving, and onResume
 * schedules a one-time popup tip.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.common.util.NetUtils;
import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.ui.wheel.WheelView;
import cn.callalin.android.common.weizhang.data.WeizhangManager;
import cn.callalin.kaka.android.util.BitmapLoader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One activity is the click listener for all of its clickable views, and onClick dispatches by
 * view id; the picker activities report back through onActivityResult under request codes 100 and
 * 101.
 */
public class EditCarInfoStepOne extends Activity implements View.OnClickListener {

	/**
	 * Runs the delayed tip popup and its 3-second auto-dismiss; onDestroy removes every callback
	 * posted to it.
	 */
	Handler handler;
	TextView expiredMonthText;
	TextView registYearText;
	EditText carNumberEdit;
	private TextView descriptionText;
	private ImageView carImage;
	private TextView brandText;
	/**
	 * Search type of the car when editing began, compared in saveCarInfo to tell whether the car's
	 * identity changed.
	 */
	private String originalSearchType;
	/**
	 * True when started with "from_step2"; it picks updateCar over addCar in saveCarInfo and
	 * selects how handleBack detects unsaved changes.
	 */
	private boolean editMode;
	/**
	 * Working copy edited by the pickers; in edit mode it is a clone, so the list entry changes
	 * only through updateCar.
	 */
	private Car car;
	private TextView prefixText;
	private EditText priceEdit;
	/**
	 * Set at the end of onCreate and cleared by the next onResume, so the registration tip is
	 * scheduled once per creation.
	 */
	private boolean pendingTip;
	/**
	 * Created lazily by showRegistTip and reused on later calls.
	 */
	PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_car_info_step1);
		handler = new Handler();
		Intent args = getIntent();
		editMode = args.getBooleanExtra("from_step2", false);
		if (editMode) {
			String carNumber = args.getStringExtra("car_number");
			String searchType = args.getStringExtra("car_SEARCH_type");
			List<Car> cars = WeizhangManager.getInstance().getCarList();
			// A car is identified by the pair of full number and search type, the same pair that
			// forms the shared-string key; the loop keeps the last match.
			for (Car ccar : cars) {
				if (ccar.getFullCarNumber().equals(carNumber) && ccar.getSearchCarType().equals(searchType)) {
					// Cloned so that edits made on this screen stay off the stored list until
					// saveCarInfo calls updateCar.
					this.car = ccar.clone();
					originalSearchType = ccar.getSearchCarType();
				}
			}
		} else {
			this.car = new Car();
		}
		carImage = (ImageView) this.findViewById(R.id.edit_car_image);
		brandText = (TextView) findViewById(R.id.item_text1);
		descriptionText = (TextView) findViewById(R.id.item_text2);
		prefixText = (TextView) findViewById(R.id.tv_car_prefix);
		carNumberEdit = (EditText) findViewById(R.id.chexian_carno);
		registYearText = (TextView) findViewById(R.id.chexian_regist_year);
		priceEdit = (EditText) findViewById(R.id.chexian_price);
		expiredMonthText = (TextView) findViewById(R.id.chexian_expired_month);

		registYearText.setOnClickListener(this);
		expiredMonthText.setOnClickListener(this);
		prefixText.setOnClickListener(this);

		this.findViewById(R.id.edit_car_select_style).setOnClickListener(this);
		this.findViewById(R.id.btn_submit).setOnClickListener(this);
		this.findViewById(R.id.top_back).setOnClickListener(this);
		this.findViewById(R.id.chexian_why).setOnClickListener(this);
		this.findViewById(R.id.regist_why).setOnClickListener(this);
		this.findViewById(R.id.price_why).setOnClickListener(this);

		carNumberEdit.setOnClickListener(this);
		// Focusing the plate field hides the soft keyboard and makes the cursor visible.
		carNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideKeyboard();
					carNumberEdit.setCursorVisible(true);
				}
			}

		});
		if (editMode) {

			// Brand, type text and description are shown only once a brand has been set.
			if (NetUtils.isNotEmpty(car.getBrand())) {
				brandText.setVisibility(View.VISIBLE);
				brandText.setText(car.getType());
				descriptionText.setText(car.getDescription());
			}
			Drawable icon = car.getSmallIcon();
			if (icon != null) {
				carImage.setImageDrawable(icon);
			}
			// The stored value has the form "registration:price:expiry", for example
			// "Y-03-08:12.5:Y-07-31"; fewer than three parts leaves the three fields blank.
			String[] chexiann_regist_year_price_expired_month = NetUtils.getSharedString("car_info_share", car.getFullCarNumber() + car.getSearchCarType(),
					"").split(":");
			if (chexiann_regist_year_price_expired_month.length > 2) {
				registYearText.setText(chexiann_regist_year_price_expired_month[0]);
				priceEdit.setText(chexiann_regist_year_price_expired_month[1]);

				// The expiry month is parsed to an int to drop the leading zero, so "07" becomes
				// "7月", the same text that showMonthPicker produces.
				expiredMonthText.setText(Integer.parseInt(chexiann_regist_year_price_expired_month[2].split("-")[1]) + "月");
			}

			prefixText.setText(car.getCarNumberPrefix());
			carNumberEdit.setText(car.getCarNumber());

			Editable etext = carNumberEdit.getText();
			// The field is focused and the keyboard toggled before the cursor moves to the end, so
			// typing continues after the existing number.
			carNumberEdit.requestFocus();
			toggleKeyboard();
			if (etext.length() > 0) {
				Selection.setSelection(etext, etext.length());
			}
		}

		pendingTip = true;

	}

	/**
	 * Each check fails with a toast and returns before the car is touched. The order is: plate
	 * present and at least 6 characters, registration date, expiry month, then a positive numeric
	 * price.
	 */
	void saveCarInfo() {
		CharSequence carno_ = carNumberEdit.getText();
		hideKeyboard();
		if (NetUtils.isEmpty(carno_.toString())) {
			NetUtils.showToast(this, "车牌号未设置！");
			return;
		} else if (carno_.length() < 6) {
			NetUtils.showToast(this, "请输入正确车牌号！");
			return;
		}
		if (NetUtils.isEmpty(registYearText.getText().toString())) {
			NetUtils.showToast(this, "注册日期未设置！");
			return;
		}
		if (NetUtils.isEmpty(expiredMonthText.getText().toString())) {
			NetUtils.showToast(this, "保险日期未设置！");
			return;
		}
		String price = priceEdit.getText().toString();
		// isValidPrice also rejects non-numeric text and values of zero or less.
		if (NetUtils.isEmpty(price) || !isValidPrice(price)) {
			NetUtils.showToast(this, "购车价格设置错误！");
			return;
		}
		// Number and full number are captured before they are overwritten, so the edit-mode branch
		// can tell whether the plate changed.
		String previousNumber = car.getCarNumber();
		String previousFullNumber = car.getFullCarNumber();
		// Input is stored upper-cased, for example "a12345" becomes "A12345", so the duplicate
		// check compares the stored form.
		car.setCarNumber(carno_.toString().toUpperCase());

		car.setCarNumberPrefix(prefixText.getText().toString());
		boolean res = false;
		// A new car is rejected when any listed car has the same full number and search type.
		if (!editMode) {
			// 判断车牌号是否重复
			List<Car> cars = WeizhangManager.getInstance().getCarList();
			for (Car ccar : cars) {
				if (ccar.getFullCarNumber().equals(car.getFullCarNumber()) && ccar.getSearchCarType().equals(car.getSearchCarType())) {
					Toast.makeText(this, "添加出错，车牌号重复！", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			res = WeizhangManager.getInstance().addCar(car);
		} else {
			// 车牌号修改的话，判断是否重复
			boolean carNumChanged = !car.getCarNumber().equals(previousNumber) || !car.getFullCarNumber().equals(previousFullNumber)
					|| !originalSearchType.equals(car.getSearchCarType());
			// In edit mode the duplicate check runs only when number, full number or search type
			// changed; otherwise the clone would match its own list entry.
			if (carNumChanged) {
				List<Car> cars = WeizhangManager.getInstance().getCarList();
				for (Car ccar : cars) {
					if (ccar.getFullCarNumber().equals(car.getFullCarNumber()) && ccar.getSearchCarType().equals(car.getSearchCarType())) {
						Toast.makeText(this, "添加出错，车牌号重复！", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}

			res = WeizhangManager.getInstance().updateCar(car);

		}
		// The expiry is stored as the last day of the chosen month in the current year. For
		// example "7月" becomes 7, then MONTH 6 (July), and the day becomes 31.
		if (res) {
			Calendar calendar = Calendar.getInstance();
			// The day is set to 1 before the month, so that on a day such as the 31st, moving to a
			// shorter month does not roll into the following month.
			calendar.set(Calendar.DATE, 1);
			calendar.set(Calendar.MONTH, NetUtils.parseInt(expiredMonthText.getText().toString().replace("月", ""), 1) - 1);
			// getActualMaximum is evaluated for the newly set month, giving 28 or 29 for February
			// depending on the year.
			calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));// 当前月最大天数
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			// The key and the colon format must match what onCreate and handleBack parse.
			NetUtils.putSharedString("car_info_share", car.getFullCarNumber() + car.getSearchCarType(),
					registYearText.getText().toString() + ":" + priceEdit.getText().toString() + ":" + new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));

			// Step two gets the full number and search type so it can locate the saved car; this
			// screen then finishes.
			Intent intent = new Intent(EditCarInfoStepOne.this, EditCarInfoStepTwo.class);
			intent.putExtra("__car_number__", car.getFullCarNumber());
			intent.putExtra("carSearchTYpe_", car.getSearchCarType());
			startActivityForResult(intent, 102);
			finish();
		} else {
			Toast.makeText(this, "保存车辆信息出错！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Parses the price as a float; for example "12.5" is valid, while "0", "-3" and "abc" are not.
	 */
	static boolean isValidPrice(String price) {
		try {
			return Float.parseFloat(price) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Uses the window token of the currently focused view; any exception, such as the one raised
	 * when no view has focus, is caught and printed.
	 */
	private void hideKeyboard() {
		try {
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			View view = EditCarInfoStepOne.this.getCurrentFocus(); // 找到焦点窗口
			manager.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏窗口
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles the soft keyboard; it is used to show the keyboard after focus is given to the plate
	 * field.
	 */
	private void toggleKeyboard() {
		try {
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Twelve zero-padded entries, "01" to "12", with label equal to value, so wheel index i is
	 * month i+1.
	 */
	private static List<LabelValue> buildMonthList() {
		List<LabelValue> items = new ArrayList<LabelValue>();
		for (int i = 1; i <= 12; i++) {
			if (i >= 10) {
				items.add(new LabelValue(i + "", i + ""));
			} else {
				items.add(new LabelValue("0" + i, "0" + i));
			}
		}

		return items;
	}

	/**
	 * Always 31 zero-padded entries, "01" to "31", whatever year and month are chosen.
	 */
	private static List<LabelValue> buildDayList() {
		List<LabelValue> items = new ArrayList<LabelValue>();
		for (int i = 1; i <= 31; i++) {
			if (i < 10) {
				items.add(new LabelValue("0" + i, "0" + i));
			} else {
				items.add(new LabelValue(i + "", i + ""));
			}
		}
		return items;
	}

	/**
	 * In add mode any entered data, the brand included, triggers the save prompt. In edit mode the
	 * fields are compared with the car and the stored string.
	 */
	private void handleBack() {
		hideKeyboard();
		if (!editMode) {
			if (NetUtils.isNotEmpty(car.getBrand()) || NetUtils.isNotEmpty(carNumberEdit.getText().toString()) || NetUtils.isNotEmpty(registYearText.getText().toString())
					|| NetUtils.isNotEmpty(priceEdit.getText().toString()) || NetUtils.isNotEmpty(expiredMonthText.getText().toString())) {
				showSaveConfirm();
			} else {
				finish();
			}
		} else {
			boolean dataChanged;
			// The car's prefix and number still hold the last saved values, because only
			// saveCarInfo overwrites them.
			String origalCarNumberPrefix = car.getCarNumberPrefix();
			String origalnumber = car.getCarNumber();

			String yeji = NetUtils.getSharedString("car_info_share", car.getFullCarNumber() + car.getSearchCarType(), "");

			if (NetUtils.isNotEmpty(yeji)) {
				String origalYear = yeji.split(":")[0];
				String origalPrice = yeji.split(":")[1];
				// The stored expiry date is reduced to its month as an unpadded number, for
				// example "Y-07-31" becomes "7", to compare with the field once "月" is removed.
				String origalExpiredMonth = Integer.parseInt(yeji.split(":")[2].split("-")[1]) + "";
				dataChanged = !(origalnumber.equals(carNumberEdit.getText().toString()) && origalCarNumberPrefix.equals(prefixText.getText().toString())
						&& origalYear.equals(registYearText.getText().toString()) && origalPrice.equals(priceEdit.getText().toString())
						&& origalExpiredMonth.equals(expiredMonthText.getText().toString().replace("月", "")));
			} else {
				// A car with no stored record counts as changed, so the user is always asked.
				dataChanged = true;
			}

			if (dataChanged) {
				showSaveConfirm();
			} else {
				finish();
			}
		}
	}

	/**
	 * Confirming runs saveCarInfo, which stays on this screen if validation fails; cancelling
	 * finishes and discards the edits.
	 */
	private void showSaveConfirm() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("确认");
		dialog.setMessage("当前车辆信息已修改，是否保存？");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				saveCarInfo();
			}
		});

		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		dialog.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Returning true consumes the back key, so the activity finishes only through handleBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
			handleBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Parses the asset file into tips: a line starting with "#" begins a tip whose label is the
	 * rest of the line, and the lines after it form its value. For example "#A", "x", "y" gives
	 * label "A" and value "x\ny". Read errors are printed and the tips parsed so far are returned.
	 */
	private List<LabelValue> loadTips() {
		List<LabelValue> tips = new ArrayList<LabelValue>();
		LabelValue tip = null;
		BufferedReader br = null;
		InputStream is = null;
		try {
			StringBuilder sb = new StringBuilder();
			is = getAssets().open("data/edit_car_question.txt");
			br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line = "";
			while ((line = br.readLine()) != null) {
				if (line.startsWith("#")) {
					// A tip is added only when it has body text; a header followed directly by
					// another header is replaced and dropped.
					if (sb.length() > 0) {
						tip.value = sb.toString().trim();
						tips.add(tip);
						sb.delete(0, sb.length());
					}
					tip = new LabelValue();
					tip.label = line.substring(1);
				} else {
					sb.append(line).append("\n");
				}
			}
			// Adds the last tip, because no header follows it to trigger the add.
			if (sb.length() > 0) {
				tip.value = sb.toString().trim();
				tips.add(tip);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				br.close();
				is.close();
			} catch (Exception e) {

			}
		}

		return tips;
	}

	/**
	 * Only RESULT_OK results are handled: 100 returns the plate prefix, 101 the car type, and 102
	 * finishes this screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				// After a prefix is picked, focus and the keyboard return to the plate field with
				// the cursor at the end.
				String prefix = data.getExtras().getString("__car_number_prefix__");
				prefixText.setText(prefix);
				Editable etext = carNumberEdit.getText();
				carNumberEdit.requestFocus();
				toggleKeyboard();
				if (etext.length() > 0) {
					Selection.setSelection(etext, etext.length());
				}
				break;
			case 101:
				brandText.setVisibility(View.VISIBLE);
				// The result comes in one of two shapes: with "SMALLcAR" true, "backData_" is a
				// nested Intent carrying brand and image path; otherwise it is a plain type
				// string.
				if (data.getBooleanExtra("SMALLcAR", false)) {
					Intent carBrandData = (Intent) data.getParcelableExtra("backData_");
					if (carBrandData != null) {
						String brand = carBrandData.getStringExtra("__select_car_brand__");
						String carImgPath = carBrandData.getStringExtra("__select_car_image__");
						// Search type "02" is set and the picked image serves as both icons;
						// because the search type is part of the car's identity, saveCarInfo's
						// duplicate check then takes it into account.
						car.setSearchCarType("02");
						car.setBrand(brand);
						car.setType(brand);
						car.setBigIconInApp(true);
						car.setBigIconPath(carImgPath);
						car.setIconInApp(true);
						car.setIconPath(carImgPath);
						brandText.setText(brand);
						descriptionText.setVisibility(View.GONE);
						Bitmap bitmap = BitmapLoader.loadBitmap(carImgPath);
						if (bitmap != null) {
							carImage.setImageBitmap(bitmap);
						}
					}

				} else {
					String carType = data.getStringExtra("backData_");
					if (NetUtils.isNotEmpty(carType)) {
						// Search type "01" is set with an empty description; the bundled icon is
						// the goods image when the type contains "载货" and the passenger image
						// otherwise.
						car.setSearchCarType("01");
						car.setBrand(carType);
						car.setType(carType);
						car.setDescription("");
						car.setBigIconInApp(true);
						car.setIconInApp(true);
						if (carType.contains("载货")) {
							car.setBigIconPath("data/car/type_images/goods_car.png");
							car.setIconPath("data/car/type_images/goods_car.png");
						} else {
							car.setBigIconPath("data/car/type_images/passenger_car.png");
							car.setIconPath("data/car/type_images/passenger_car.png");
						}

						brandText.setText(car.getType());
						descriptionText.setText(car.getDescription());

						Drawable icon = car.getSmallIcon();
						carImage.setImageDrawable(icon);
						Log.i("info", "brand=" + carType + ",type=" + carType);
					}
				}

				break;
			case 102:
				finish();
				break;
			}
		}
	};

	/**
	 * The tip file is reloaded on every call, and the first tip whose label contains tipName is
	 * shown. With no match, title and content stay empty, and the image appears only for a title
	 * containing "注册日期".
	 */
	private void showTipDialog(String tipName) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View layout = View.inflate(this, R.layout.edit_car_tips_dialog, null);
		ImageView image = (ImageView) layout.findViewById(R.id.image);
		TextView titleTextView = (TextView) layout.findViewById(R.id.title);
		TextView contentTextView = (TextView) layout.findViewById(R.id.content);

		List<LabelValue> tips = loadTips();
		String title = "";
		String content = "";
		for (LabelValue tip : tips) {
			if (((String) tip.label).contains(tipName)) {
				title = (String) tip.label;
				content = (String) tip.value;
				break;
			}
		}

		titleTextView.setText(title);
		contentTextView.setText(content);
		if (title.contains("注册日期")) {
			image.setImageResource(R.drawable.register);
		} else {
			image.setVisibility(View.GONE);
		}

		layout.findViewById(R.id.btn_dialog_close1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(layout, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();
	}

	/**
	 * The year wheel lists 15 years, from the current year Y down to Y-14. Confirming joins the
	 * three selected labels into "yyyy-MM-dd", for example "Y-03-08".
	 */
	private void showYearPicker() {
		hideKeyboard();
		List<LabelValue> yearVluaLists = new ArrayList<LabelValue>();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		for (int i = 0; i < 15; i++) {
			yearVluaLists.add(new LabelValue(year + "", year + ""));
			year--;
		}

		List<LabelValue> monthValueList = buildMonthList();
		List<LabelValue> dayValueList = buildDayList();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择年份");
		View dateLayout = View.inflate(this, R.layout.date_time_selector, null);
		builder.setView(dateLayout);

		WheelView yearWheelView = (WheelView) dateLayout.findViewById(R.id.wheel_date);
		WheelView monthWheelView = (WheelView) dateLayout.findViewById(R.id.wheel_hour);
		WheelView dayWheelView = (WheelView) dateLayout.findViewById(R.id.wheel_minute);

		yearWheelView.setViewAdapter(new YearWheelAdapter(this, this, yearVluaLists));
		monthWheelView.setViewAdapter(new MonthWheelAdapter(this, this, monthValueList));
		dayWheelView.setViewAdapter(new DayWheelAdapter(this, this, dayValueList));

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The wheel's current index points into the same list its adapter was built from,
				// so the label matches the row shown.
				String year = (String) yearVluaLists.get(yearWheelView.getCurrentItem()).label;
				String month = (String) monthValueList.get(monthWheelView.getCurrentItem()).label;
				String day = (String) dayValueList.get(dayWheelView.getCurrentItem()).label;

				registYearText.setText(year + "-" + month + "-" + day);

			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// do nothing
			}
		});

		// The size is applied after show(), to the window attributes of the dialog that is now
		// displayed.
		Dialog dlg = builder.create();
		dlg.show();

		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams l = dlg.getWindow().getAttributes(); // 获取对话框当前的参数值
		l.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
		l.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dlg.getWindow().setAttributes(l); // 设置生效
	}

	/**
	 * The selected label, for example "07", is parsed to 7 and shown as "7月", the form that
	 * saveCarInfo and handleBack strip and parse.
	 */
	private void showMonthPicker() {
		hideKeyboard();
		List<LabelValue> monthList = buildMonthList();
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("请选择月份");
		View layout = View.inflate(this, R.layout.dialog_datepicker, null);
		dialog.setView(layout);

		WheelView wheelView = (WheelView) layout.findViewById(R.id.my_wheel);

		wheelView.setViewAdapter(new ExpiredMonthWheelAdapter(this, this, monthList));

		dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				String month = (String) monthList.get(wheelView.getCurrentItem()).label;
				expiredMonthText.setText(Integer.parseInt(month) + "月");
			}
		});

		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// do nothing
			}
		});

		// Resized after show() like the year picker, to 70% of the screen height and 90% of its
		// width.
		Dialog dlg = dialog.create();
		dlg.show();

		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams l = dlg.getWindow().getAttributes(); // 获取对话框当前的参数值
		l.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
		l.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dlg.getWindow().setAttributes(l); // 设置生效
	}

	// 在“注册日期”说明按钮下方显示提示，3秒后关闭
	void showRegistTip() {
		// The popup is built once with a fixed 50×195 dp size; outside touches are allowed, and a
		// background drawable is set.
		if (popupWindow == null) {
			View layout = View.inflate(this, R.layout.exam_result_popup, null);
			popupWindow = new PopupWindow(this);
			popupWindow.setContentView(layout);
			((TextView) layout.findViewById(R.id.popup_content)).setText("注册日期是什么？在哪找？");
			popupWindow.setHeight(NetUtils.dipToPx(50));
			popupWindow.setWidth(NetUtils.dipToPx(195));
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		// Nothing is shown while the activity is finishing or the popup is already up; otherwise
		// it drops below the registration help button, shifted 125 dp left.
		if (!isFinishing() && !popupWindow.isShowing()) {
			popupWindow.showAsDropDown(findViewById(R.id.regist_why), -NetUtils.dipToPx(125), 0);
			// The popup is dismissed 3000 ms later through the shared handler.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					popupWindow.dismiss();
				}
			}, 3000);
		}
	}

	/**
	 * Each clickable view maps to one action; the picker activities use request codes 100 (prefix)
	 * and 101 (car type), which onActivityResult switches on.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			handleBack();
			break;
		case R.id.edit_car_select_style:
			startActivityForResult(new Intent(EditCarInfoStepOne.this, SelectCarType.class), 101);
			break;
		case R.id.tv_car_prefix:
			startActivityForResult(new Intent(EditCarInfoStepOne.this, SelectCarNumerPrefix.class), 100);
			break;
		case R.id.btn_submit:
			saveCarInfo();
			break;
		case R.id.chexian_carno:
			// A tap shows the cursor even though the focus listener keeps the keyboard hidden.
			carNumberEdit.setCursorVisible(true);
			break;
		case R.id.chexian_regist_year:
			showYearPicker();
			break;
		case R.id.chexian_expired_month:
			showMonthPicker();
			break;
		case R.id.chexian_why:
			showTipDialog("车险");
			break;
		case R.id.regist_why:
			showTipDialog("注册");
			break;
		case R.id.price_why:
			showTipDialog("购车价格");
			break;

		}

	}

	@Override
	protected void onDestroy() {
		// Pending tip and dismiss runnables are removed, and a showing popup is dismissed, so
		// neither outlives the activity.
		handler.removeCallbacksAndMessages(null);
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared first, so only the first resume after creation schedules the tip,
		// 500 ms later.
		if (pendingTip) {
			pendingTip = false;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showRegistTip();
				}
			}, 500);
		}
	}

}
