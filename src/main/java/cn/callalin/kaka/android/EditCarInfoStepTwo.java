/*
 * Edits one car's plate number, vehicle type and the fields required by its jiaoGuanJu, then
 * stores the result through WeizhangManager. onCreate either clones the stored car whose full
 * number and search type match the intent, or starts a new Car. It then builds one input view per
 * city parameter in loadCityFields and records their starting values. The picker activities for
 * prefix (100), type (101) and jiaoGuanJu (103) write their answers into carInfo in
 * onActivityResult. saveCarInfo validates and copies the field views into carInfo. It then either
 * returns a result to the caller (fromWeizhang) or adds or updates the car and opens WeizhangList.
 * confirmExit compares the current state with the snapshots taken in onCreate.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.common.activity.MyWebView;
import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.utils.CityUtils;
import cn.callalin.android.common.utils.NetUtils;
import cn.callalin.android.common.weizhang.data.WeizhangManager;
import cn.callalin.kaka.android.ui.CarInfoItemView;
import cn.callalin.kaka.android.util.BitmapLoader;
import cn.callalin.sdk.weizhang.model.CityConfig;
import cn.callalin.sdk.weizhang.model.CityParam;
import cn.callalin.sdk.weizhang.model.exception.ParamValidateException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EditCarInfoStepTwo extends Activity implements View.OnClickListener {

	/**
	 * The car being edited. It is a clone of the matching stored car, or a new Car, and every
	 * picker result and the save step write into it.
	 */
	private Car carInfo;
	private TextView typeText;
	private TextView descriptionText;
	private TextView jiaoGuanJuText;
	private TextView prefixText;

	/**
	 * Config for the current jiaoGuanJu, or null when CityUtils has none for that name.
	 */
	private CityConfig cityResult;
	/**
	 * Snapshot taken in onCreate. confirmExit and the weizhang save path compare against it to
	 * detect a jiaoGuanJu change.
	 */
	private String originalJiaoGuanJu;
	/**
	 * Set only when an existing car was found. Null means a new car, which makes saveCarInfo call
	 * addCar instead of updateCar and makes onCreate skip prefilling the views.
	 */
	private String originalCarNumber;

	EditText carNumberEdit;
	/**
	 * One CarInfoItemView per CityParam, in parameter order. Rebuilt whenever loadCityFields
	 * succeeds.
	 */
	List cityViews = new ArrayList();
	/**
	 * Filled only on the first load, with one string per field ("" when the car had no value).
	 * confirmExit reads it by the same index as cityViews.
	 */
	private List originalValues = new ArrayList();
	private LinearLayout mainPanel;
	private ImageView carImage;

	Handler handler = new Handler();

	/**
	 * Read from the intent. It chooses between returning a result to the caller and opening the
	 * car list, and it changes how confirmExit detects edits.
	 */
	boolean fromWeizhang;
	/**
	 * Keeps onResume from toggling the keyboard more than once.
	 */
	boolean firstLaunch = true;

	/**
	 * Shows a save-or-discard dialog when edits are detected, otherwise just finishes.
	 */
	private void confirmExit() {

		boolean needSave = false;

		// Outside weizhang mode, any brand or typed number counts as an edit, so even an unchanged
		// existing car prompts.
		if (!fromWeizhang && (NetUtils.isNotEmpty(carInfo.getBrand())
				|| NetUtils.isNotEmpty(carNumberEdit.getText().toString()))) {
			needSave = true;
		} else if (originalJiaoGuanJu.equals(carInfo.getJiaoGuanJu())) {

			for (int i = 0; i < cityViews.size(); i++) {

				CarInfoItemView view = (CarInfoItemView) cityViews.get(i);
				Object value = view.getValue();

				// String.equals is false for any value that is not an equal String, so such a
				// value counts as changed.
				if (!((String) originalValues.get(i)).equals(value)) {
					needSave = true;
					break;
				}
			}
		} else {
			needSave = true;
		}

		if (needSave) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("确认");
			builder.setMessage("当前车辆信息已修改，是否保存？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// saveCarInfo finishes only on success, so a validation or storage failure
					// keeps the screen open.
					saveCarInfo();
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Discards edits. No result is set here, so the caller sees the activity
					// default, RESULT_CANCELED.
					finish();
				}
			});

			builder.create().show();

		} else {

			if (fromWeizhang) {
				setResult(android.app.Activity.RESULT_CANCELED);
			}

			finish();
		}

	}

	/**
	 * Rebuilds the field panel for cityName. When bFirstLoad is true it also records each field's
	 * starting value. If no config exists, it shows a dialog and leaves the previous fields and
	 * cityViews untouched.
	 */
	private void loadCityFields(String cityName, boolean bFirstLoad) {

		cityResult = CityUtils.getCityConfig(cityName);

		if (cityResult != null) {
			List cityProps = cityResult.getParamList();

			// Both the list and the panel are cleared so the old city's fields vanish. An empty
			// parameter list leaves the panel empty.
			cityViews.clear();

			mainPanel.removeAllViews();

			if (!NetUtils.isEmptyList(cityProps)) {

				boolean carVinSet = false;
				for (CityParam property : (List<CityParam>) cityProps) {

					// the tip goes to the first field that is not a vin, engine or certificate number
					String car_number = "";
					// For a parameter list of vin, ein and then a third key, the first two get ""
					// and the third gets the tip. carVinSet stops any later field from getting it
					// too.
					if (!carVinSet && ("vin".equals(property.getKey()) == false && "ein".equals(property.getKey()) == false && "certno"
							.equals(property.getKey()) == false)) {
						car_number = cityResult.getTip();
						carVinSet = true;
					}

					final CarInfoItemView view = new CarInfoItemView(this, property, car_number);

					// Prefills from the car's stored parameter with the same key. Adding "" when
					// there is no value keeps originalValues the same length as cityViews.
					String value = carInfo.getParam(property.getKey());

					if (value != null) {
						view.setValue(value);
						if (bFirstLoad) {
							originalValues.add(value);
						}
					} else {
						if (bFirstLoad) {
							originalValues.add("");
						}
					}

					cityViews.add(view);
					mainPanel.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

				}
			}

			mainPanel.requestLayout();

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("确认");
			builder.setMessage("当前城市暂时不被支持，请稍侯再试！");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
		}

	}

	/**
	 * Hides the keyboard, then validates. On failure it shows the message from validateForm and
	 * changes nothing stored.
	 */
	final void saveCarInfo() {

		if (getCurrentFocus() != null) {
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String errorInfo = validateForm();

		if (errorInfo == null) {

			// The number is upper-cased before storing, so "ab1234" is saved as "AB1234".
			String carNumber = carNumberEdit.getText().toString().toUpperCase();
			carInfo.setCarNumber(carNumber);

			if (fromWeizhang) {

				// String.valueOf turns each field value into the parameter string stored under
				// that view's key.
				for (Iterator ite = cityViews.iterator(); ite.hasNext();) {
					CarInfoItemView view = (CarInfoItemView) ite.next();
					String value = String.valueOf(view.getValue());
					carInfo.updateParam(view.getKey(), value);
				}

				if (WeizhangManager.getInstance().updateCar(carInfo)) {

					Intent intent = new Intent();

					boolean needCover = false;
					// validateForm already required a non-empty jiaoGuanJu before this point.
					if (!carInfo.getJiaoGuanJu().equals(originalJiaoGuanJu)) {
						needCover = true;
					} else if (!carInfo.getFullCarNumber().equals(originalCarNumber)) {
						needCover = true;
					}

					if (needCover) {
						Log.i("info", "need cover");
					}
					// The caller learns through _makeChanged_ whether jiaoGuanJu or the full
					// number changed. For example, the same jiaoGuanJu with a new number gives
					// true.
					intent.putExtra("_makeChanged_", needCover);

					setResult(android.app.Activity.RESULT_OK, intent);

					finish();

				} else {
					Toast.makeText(this, "保存车辆信息失败！", Toast.LENGTH_SHORT).show();
				}
			} else {

				List list = WeizhangManager.getInstance().getCarList();
				for (Iterator ite = list.iterator(); ite.hasNext();) {

					Car car = (Car) ite.next();

					// A stored car with the same full number and search type blocks the save. The
					// exception is when that number equals originalCarNumber, which means the
					// match is the car being edited.
					if (car.getFullCarNumber().equals(carInfo.getFullCarNumber()) && !car.getFullCarNumber().equals(originalCarNumber)) {
						if (car.getSearchCarType().equals(carInfo.getSearchCarType())) {

							Toast.makeText(this, "添加出错，车牌号重复！", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}

				for (Iterator ite = cityViews.iterator(); ite.hasNext();) {
					CarInfoItemView view = (CarInfoItemView) ite.next();
					String value = String.valueOf(view.getValue());
					carInfo.updateParam(view.getKey(), value);
				}

				// A new car (no originalCarNumber) is added; an existing one is updated.
				if (originalCarNumber != null ? WeizhangManager.getInstance().updateCar(carInfo) : WeizhangManager.getInstance().addCar(carInfo)) {

					Intent carIntent = new Intent(this, WeizhangList.class);
					carIntent.putExtra("__car_number__", carInfo.getFullCarNumber());
					carIntent.putExtra("carSearchTYPE_", carInfo.getSearchCarType());

					carIntent.putExtra("__refresh__", true);
					startActivity(carIntent);
					finish();
				} else {
					Toast.makeText(this, "保存车辆信息失败！", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Returns null when the form is valid, otherwise the first error found. Checks run in order:
	 * empty number, length under 6, empty jiaoGuanJu, then each field view's validate. The length
	 * test uses the raw text, so "A1234" (5 characters) fails.
	 */
	private String validateForm() {

		String carNumber = carNumberEdit.getText().toString();

		String errorInfo = null;

		if (NetUtils.isEmpty(carNumber)) {
			errorInfo = "车牌号未设置！";
		} else if (carNumber.length() < 6) {
			errorInfo = "请输入正确车牌号！";
		} else if (!NetUtils.isEmpty(carInfo.getJiaoGuanJu())) {
			for (Iterator ite = cityViews.iterator(); ite.hasNext();) {
				try {
					final CarInfoItemView view = (CarInfoItemView) ite.next();
					view.validate();
				} catch (ParamValidateException e) {
					e.printStackTrace();
					errorInfo = e.getMessage();

					// Stops at the first field that throws, so only that field's message is shown.
					return errorInfo;
				}
			}
		} else {
			errorInfo = "交管局未设置！";
		}

		return errorInfo;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Cancelled pickers leave everything as it was.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {

			case 100:
				String prefix = intent.getExtras().getString("__car_number_prefix__");
				prefixText.setText(prefix);
				carInfo.setCarNumberPrefix(prefix);

				{
					// After a new prefix, focus moves to the number field, the keyboard is shown
					// and the cursor goes to the end of the existing text.
					Editable editable = carNumberEdit.getText();
					carNumberEdit.requestFocus();
					try {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (editable.length() > 0) {
						Selection.setSelection(editable, editable.length());
					}
				}
				break;

			case 101:
				typeText.setVisibility(View.VISIBLE);

				boolean smallType = intent.getBooleanExtra("SMALLcAR", false);

				// SMALLcAR picks the small-car branch, whose data arrives as a nested Intent under
				// backData_. The other branch receives a plain type string under the same key.
				if (smallType) {

					Intent backIntent = (Intent) intent.getParcelableExtra("backData_");

					if (backIntent != null) {

						String brand_ = backIntent.getStringExtra("__select_car_brand__");

						String iconPath = backIntent.getStringExtra("__select_car_image__");
						String bigIconPath = backIntent.getStringExtra("default_car_image_path");

						carInfo.setSearchCarType("02");
						carInfo.setBrand(brand_);

						carInfo.setType(brand_);
						carInfo.setBigIconInApp(true);
						carInfo.setBigIconPath(bigIconPath);

						carInfo.setIconInApp(true);
						carInfo.setIconPath(iconPath);

						typeText.setText(brand_);
						descriptionText.setVisibility(View.GONE);

						// Prefers the bitmap at iconPath and falls back to the asset at
						// bigIconPath.
						Bitmap image = BitmapLoader.load(iconPath);

						if (image != null) {
							carImage.setImageBitmap(image);
						} else {
							Drawable drawable = CallalinConfig.getDrawableOfAssets(bigIconPath);
							if (drawable != null) {
								carImage.setImageDrawable(drawable);
							}
						}

					}
				} else {

					String carType = intent.getStringExtra("backData_");

					if (NetUtils.isNotEmpty(carType)) {

						carInfo.setSearchCarType("01");
						carInfo.setBrand(carType);
						carInfo.setType(carType);
						carInfo.setDescription("");

						carInfo.setBigIconInApp(true);
						carInfo.setIconInApp(true);
						// A type containing 载货 gets the goods_car image; any other type gets
						// passenger_car.
						if (carType.contains("载货")) {
							carInfo.setBigIconPath("data/car/type_images/goods_car.png");
							carInfo.setIconPath("data/car/type_images/goods_car.png");
						} else {
							carInfo.setBigIconPath("data/car/type_images/passenger_car.png");
							carInfo.setIconPath("data/car/type_images/passenger_car.png");
						}

						typeText.setText(carInfo.getType());

						String msg = carInfo.getDescription();
						descriptionText.setText(msg);

						Drawable drawable = carInfo.getSmallIcon();
						carImage.setImageDrawable(drawable);

						Log.i("info", "brand=" + carType + ",type=" + carType);
					}
				}

				break;

			case 103:

				String jiaoGuanJu = intent.getStringExtra("__select_city_result__");

				String oldJiaoGuanJu = carInfo.getJiaoGuanJu();
				jiaoGuanJuText.setText(jiaoGuanJu);
				carInfo.setJiaoGuanJu(jiaoGuanJu);

				// Fields are rebuilt only on a real change. bFirstLoad is false, so originalValues
				// keeps the first snapshot.
				if (!jiaoGuanJu.equals(oldJiaoGuanJu)) {
					loadCityFields(jiaoGuanJu, false);
				}

				break;

			default:
				break;
			}

		}

	}

	/**
	 * Request codes 100, 101 and 103 here must match the cases in onActivityResult.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_back:
			confirmExit();
			break;
		case R.id.btn_submit:
			saveCarInfo();
			break;
		case R.id.edit_car_question:
			Intent questionIntent = new Intent(this, MyWebView.class);
			questionIntent.putExtra("__intent_show_title__", true);
			questionIntent.putExtra("__intent_show_toolbar__", false);

			questionIntent.putExtra("__intent_url__", "file:///android_asset/data/help_page/help.html");

			startActivity(questionIntent);
			break;
		case R.id.edit_car_jiao_guan_ju:

			Intent cityIntent = new Intent(this, SelectCity.class);
			cityIntent.putParcelableArrayListExtra("__data_list__",
					new ArrayList<>(CityUtils.getCityList()));
			cityIntent.putExtra("__selected_key__", carInfo.getJiaoGuanJu());
			cityIntent.putExtra("_showCurrent_city", false);

			startActivityForResult(cityIntent, 103);

			break;
		case R.id.edit_car_select_style:

			Intent selectType = new Intent(this, SelectCarType.class);

			startActivityForResult(selectType, 101);

			break;
		case R.id.tv_car_prefix:
			Intent numberIntent = new Intent(this, SelectCarNumerPrefix.class);
			startActivityForResult(numberIntent, 100);
			break;

		case R.id.chexian_carno:
			carNumberEdit.setCursorVisible(true);
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_car_info_step2);

		Intent intent = getIntent();

		String fullCarNumber = intent.getStringExtra("__car_number__");
		String carSearchType = intent.getStringExtra("carSearchTYpe_");

		fromWeizhang = intent.getBooleanExtra("fromWeizhang", false);

		if (NetUtils.isNotEmpty(fullCarNumber)) {

			List list = WeizhangManager.getInstance().getCarList();

			// There is no break, so if several cars match, the last one wins.
			for (Iterator ite = list.iterator(); ite.hasNext();) {
				Car car = (Car) ite.next();

				if (car.getFullCarNumber().equals(fullCarNumber)) {

					if (car.getSearchCarType().equals(carSearchType)) {

						carInfo = car.clone();
						originalJiaoGuanJu = carInfo.getJiaoGuanJu();
						originalCarNumber = carInfo.getFullCarNumber();
					}
				}
			}

		} else {
			// A new car starts with the 京 prefix. originalCarNumber stays null, which marks it as
			// new.
			carInfo = new Car();
			carInfo.setCarNumberPrefix("京");
			originalJiaoGuanJu = carInfo.getJiaoGuanJu();
		}

		carImage = (ImageView) findViewById(R.id.edit_car_image);
		typeText = (TextView) findViewById(R.id.item_text1);
		descriptionText = (TextView) findViewById(R.id.item_text2);

		jiaoGuanJuText = (TextView) findViewById(R.id.edit_car_jiaoguanju);
		jiaoGuanJuText.setText(carInfo.getJiaoGuanJu());

		prefixText = (TextView) findViewById(R.id.tv_car_prefix);

		carNumberEdit = (EditText) findViewById(R.id.chexian_carno);

		mainPanel = (LinearLayout) findViewById(R.id.edit_car_main_panel);

		prefixText.setOnClickListener(this);

		findViewById(R.id.top_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		findViewById(R.id.edit_car_question).setOnClickListener(this);
		findViewById(R.id.edit_car_jiao_guan_ju).setOnClickListener(this);
		findViewById(R.id.edit_car_select_style).setOnClickListener(this);

		carNumberEdit.setOnClickListener(this);
		// Shows the keyboard when the number field gains focus and hides it when focus leaves.
		carNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (hasFocus) {
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}

			}
		});

		// A car that exists already (edit mode, or the one step one just added) fills the number,
		// brand and image from carInfo.
		if (originalCarNumber != null) {
			prefixText.setText(carInfo.getCarNumberPrefix());
			carNumberEdit.setText(carInfo.getCarNumber());
			typeText.setText(carInfo.getBrand());
			typeText.setVisibility(View.VISIBLE);

			descriptionText.setVisibility(View.GONE);

			// A small icon from the car is used first, then a bitmap loaded from its icon path if
			// one is set.
			if (carInfo.getSmallIcon() != null) {
				carImage.setImageDrawable(carInfo.getSmallIcon());
			} else if (NetUtils.isNotEmpty(carInfo.getIconPath())) {
				Bitmap bitmap = BitmapLoader.load(carInfo.getIconPath());

				if (bitmap != null) {
					carImage.setImageBitmap(bitmap);
				}
			}

		}

		// Must run after mainPanel is found. This first load records the values confirmExit later
		// compares against.
		loadCityFields(carInfo.getJiaoGuanJu(), true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back goes through the same unsaved-changes check as the top back button, and the key is
		// always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			confirmExit();
			result = true;
		} else {

			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The 500 ms delay lets the window settle before the keyboard toggles. Later resumes, such
		// as returning from a picker, run the task but it does nothing.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (firstLaunch) {

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
					firstLaunch = false;
				}
			}
		}, 500);
	}

}
