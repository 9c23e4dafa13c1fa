/*
 * Shows the user's cars as swipeable pages. Each page is built from a clone of a stored Car and
 * shows an inspection countdown, icon, plate, age, brand, violation count, insurance summary and
 * certificate-backup buttons. onResume rebuilds everything through reloadCars, and so does
 * onActivityResult when request 1000 or 2000 returns OK. When there are no cars, an add-car panel
 * is shown instead of a pager. The static helpers give the listener classes, which receive this
 * Activity, a way to open dialogs and the certificate screen. showAddCarPopup reads the carViews
 * and pager fields, so a reload must have built them first.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.util.NetUtils;
import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.data.WeizhangManager;
import cn.callalin.kaka.android.util.BitmapLoader;
import cn.callalin.kaka.android.util.RestrictionHelper;
import cn.callalin.kaka.android.data.store.CertificateBackupManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Carport extends Activity 
{
    /**
     * Page host that reloadCars empties and refills on every reload.
     */
    private LinearLayout container;
    /**
     * 车辆View列表
     */
    List carViews;
    Handler handler;
    /**
     * Set true in onCreate and cleared once the add-car prompt is posted, so the prompt is
     * scheduled at most once per Activity instance.
     */
    private boolean pendingAddPrompt;
    /**
     * Created on first use by showAddCarPopup and then reused.
     */
    PopupWindow addCarPopup;
    ViewPager pager;
    /**
     * Page to select after each reload, clamped in reloadCars when it equals the page count.
     */
    int pagerIndex;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
	    setContentView(R.layout.carport);
	    handler = new Handler();
	    pendingAddPrompt = true;
	    
	    // Defaults to the first page when the starting Intent has no "pager_Index" extra.
	    this.pagerIndex = getIntent().getIntExtra("pager_Index",0);
    }
    
    
    /**
	 * 重新加载车库
	 */
	final void reloadCars() {

		// The container is looked up and emptied on every call, so repeated reloads from onResume
		// and onActivityResult do not stack pagers.
		container = (LinearLayout) findViewById(R.id.carport_container);
		container.removeAllViews();

		findViewById(R.id.top_back).setOnClickListener(new CarportBackClickListener(this));
		findViewById(R.id.top_btn).setOnClickListener(new CarportTopButtonClickListener(this));

		// With no cars, only the add panel is shown; carViews, pager and pagerIndex are left as
		// they were in this branch.
		if (NetUtils.isEmpty(WeizhangManager.getInstance().getCars())) {
			findViewById(R.id.car_port_add_car_panel).setVisibility(View.VISIBLE);
			findViewById(R.id.car_port_add_btn).setOnClickListener(new CarportAddCarClickListener(this));
		} else {
			findViewById(R.id.car_port_add_car_panel).setVisibility(View.GONE);

			if (carViews == null)
				carViews = new ArrayList();
			else
				carViews.clear();

			// Five indicator lines, one per page position.
			final int[] lineArrays = { R.id.line_1, R.id.line_2, R.id.line_3,
									R.id.line_4, R.id.line_5 };

			final List<Car> carList = WeizhangManager.getInstance().getCars();

			for (int i = 0; i < carList.size(); ++i) {

				View carView = View.inflate(Carport.this,
										R.layout.carport_item, null);

				
				// With 2 to 5 cars, lines past the car count are hidden and this car's line is
				// shown. For example, with 3 cars and i = 1, line_4 and line_5 are hidden and
				// line_2 is shown. With 1 car or more than 5, the layout's visibility is kept.
				if (carList.size() != 1 && carList.size() <= 5) {
					for (int j = carList.size(); j < 5; ++j) {
						carView.findViewById(lineArrays[j]).setVisibility(
															View.GONE);
					}

					carView.findViewById(lineArrays[i]).setVisibility(
															View.VISIBLE);
				}

				final Car car = (Car) carList.get(i);
				// Every field and listener below uses the clone carCopy rather than the stored car
				// object.
				final Car carCopy = car.clone();
				final ImageView editCarImg = (ImageView) carView.findViewById(R.id.edit_car_image);
				TextView editProductionYearTxt = (TextView) carView.findViewById(R.id.carport_car_number);
				TextView carYearTxt = (TextView) carView.findViewById(R.id.carport_year);
				TextView carBrandTxt = (TextView) carView.findViewById(R.id.carport_car_brand);
				TextView weizhangTxt = (TextView) carView.findViewById(R.id.carport_weizhang);
				TextView chexianTxt = (TextView) carView.findViewById(R.id.carport_insurance);
				final TextView nianshenTxt = (TextView) carView.findViewById(R.id.carport_nianshen);

				// Looks up the recorded inspection date first and falls back to a default date
				// derived from the plate and search type; a null from both leads to the prompt
				// text.
				final Date abc = RestrictionHelper.getNianshenDate(carCopy.getFullCarNumber(),
												carCopy.getSearchCarType(),
												false);
				// 显示年审剩余时间
				Date date = abc;
				if (date == null)
					date = RestrictionHelper.getDefaultNianshenDate(carCopy.getFullCarNumber(),
												carCopy.getSearchCarType());

				if (date == null)
					nianshenTxt.setText("请完善年审信息！");
				else {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);

					// Moving "now" to midnight lets an inspection due today still count as not
					// expired and show 0 days.
					Calendar now = Calendar.getInstance();
					// Moves "now" to the start of the day before comparing with the inspection date.
					now.set(Calendar.HOUR_OF_DAY, 0);
					now.set(Calendar.MINUTE, 0);
					now.set(Calendar.SECOND, 0);
					now.set(Calendar.MILLISECOND, 0);
					// 年检剩余月份
					int timeLeft = (calendar.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12
											+ (calendar.get(Calendar.MONTH) - now.get(Calendar.MONTH));

					// Expiry is checked before the month count. timeLeft counts month boundaries,
					// not elapsed time: a due month of index 5 against a current month of index 2
					// in the same year gives 3, shown as months. Anything within 2 months is shown
					// in days.
					if (now.getTime().after(date)) {
						nianshenTxt.setText("年审已过期！");
					} else if (timeLeft > 2) {
						nianshenTxt.setText(timeLeft + "个月后到期");
					} else {
						// Integer division truncates to whole days.
						int daysLeft = (int) ((calendar.getTimeInMillis() - now.getTimeInMillis()) / (24 * 60 * 60 * 1000));
						// Keeps the due date's time of day: a due date of 36 hours after midnight
						// gives 1 day.
						nianshenTxt.setText(daysLeft + "天后到期");
					}

				}
				// 设置车辆的图标
				if (carCopy.getSmallIcon() != null)
					editCarImg.setImageDrawable(carCopy.getSmallIcon());
				else if (NetUtils.isNotEmpty(carCopy.getIconPath())) {
					// Icon order is the in-memory small icon, then a bitmap from the icon path,
					// then an asset from the big icon path. If none applies, the layout's image
					// stays.
					Bitmap bitmap = BitmapLoader.loadBitmap(carCopy.getIconPath());
					if (bitmap != null)
						editCarImg.setImageBitmap(bitmap);
					else {
						Drawable drawable = CallalinConfig.getDrawableOfAssets(carCopy.getBigIconPath());
						if (drawable != null) {
							editCarImg.setImageDrawable(drawable);
						}
					}
				}

				// 车牌号
				editProductionYearTxt.setText(carCopy.getFullCarNumber());

				// 设置车龄
				String carYear = RestrictionHelper.getCarAge(carCopy);
				// Age text and its separator line are shown or hidden together.
				if (NetUtils.isNotEmpty(carYear)) {
					carYearTxt.setVisibility(View.VISIBLE);
					carView.findViewById(R.id.line_view).setVisibility(View.VISIBLE);
					carYearTxt.setText(carYear + "岁");
				} else{
					carYearTxt.setVisibility(View.GONE);
					carView.findViewById(R.id.line_view).setVisibility(View.GONE);
				}

				String brand = carCopy.getBrand();
				// An empty brand leaves the layout's default text.
				if (NetUtils.isNotEmpty(brand))
					carBrandTxt.setText(brand);

				// 违章条数
				weizhangTxt.setText(carCopy.getWeizhangCount() + "条违章");

				String bx = RestrictionHelper
						.formatInsuranceInfo(RestrictionHelper.getInsuranceInfo(carCopy));
				// Any other summary must be at least two characters long, since substring(2) drops
				// its first two characters before the suffix is appended.
				if ("暂无信息".equals(bx))
					chexianTxt.setText("请完善车险信息！");
				else
					chexianTxt.setText(bx.substring(2) + "，查看并计算保费");

				// Each listener gets carCopy. The add button gets the whole car list, and the
				// inspection listener gets the date resolved above, which may be the fallback date
				// or null.
				editCarImg.setOnClickListener(new CarportEditCarImageClickListener(this, carCopy));
				bindCertificateButtons(carView, carCopy.getFullCarNumber(),
						carCopy.getSearchCarType());
				carView.findViewById(R.id.carport_item_weizhang).setOnClickListener(new CarportWeizhangClickListener(this, carCopy));
				carView.findViewById(R.id.carport_item_chexian).setOnClickListener(new CarportInsuranceClickListener(this, carCopy));
				carView.findViewById(R.id.btn_add).setOnClickListener(new CarportAddButtonClickListener(this, carList));
				carView.findViewById(R.id.carport_item_nianshen).setOnClickListener(new CarportNianshenClickListener(this, date, carCopy));
				carViews.add(carView);

			}

			// A new pager and adapter are built on each reload.
			pager = new ViewPager(this);
			pager.setAdapter(new CarportPagerAdapter(this));
			pager.setOnPageChangeListener(new CarportPageChangeListener(this));
			container.addView(pager, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));

			// Clamps an index equal to the count, e.g. 3 pages with index 3 selects page 2.
			if (pagerIndex == carViews.size())
				pagerIndex = carViews.size() - 1;
			pager.setCurrentItem(pagerIndex);
		}
	}

	/**
	 * 绑定证件备份、行驶证、保单的点击事件
	 */
	final void bindCertificateButtons(View carView, final String carNumber,
			final String cityCode) {
		// A null result means no extra certificates, so only the first add button is wired, and it
		// receives null as the name array.
		final String[] certifcateNames = CertificateBackupManager
				.getExtraCertificateName(carNumber, cityCode);

		if (certifcateNames == null) {
			carView.findViewById(R.id.add).setOnClickListener(new AddFirstCertificateClickListener(this, carNumber, cityCode, carView, certifcateNames));
		} else {

			// Six slots: slot i shows certificate i, so the name array must hold at most six
			// entries.
			final int[] containerArrays = { R.id.new_panel, R.id.add_one_panel, R.id.add_two_panel,
					R.id.add_three_panel, R.id.add_four_panel, R.id.add_five_panel };
			final int[] buttons_add = { R.id.add, R.id.add_one, R.id.add_two,
					R.id.add_three, R.id.add_four, R.id.add_five };
			final int[] texts_add = { R.id.text, R.id.text_one, R.id.text_two,
					R.id.text_three, R.id.text_four, R.id.text_five };

			for (int i = 0; i < certifcateNames.length; ++i) {
				final String certificateName = certifcateNames[i];

				carView.findViewById(containerArrays[i]).setVisibility(View.VISIBLE);
				final Button submitButton = (Button) carView.findViewById(buttons_add[i]);
				submitButton.setBackgroundResource(R.drawable.xx);
				final TextView text = (TextView) carView.findViewById(texts_add[i]);
				// Names longer than four characters are cut to four plus "..", e.g. a
				// six-character name becomes its first four characters followed by "..".
				text.setText((certificateName
						.length() > 4) ? (certificateName.substring(0, 4) + "..")
						: certificateName);
				submitButton.setOnClickListener(new CertificateClickListener(this, carNumber, cityCode, certificateName));
			}

			// The first free slot becomes the add button, e.g. two names put it in add_two_panel.
			// With six names, no add button is shown.
			if (certifcateNames.length < 6) {

				carView.findViewById(containerArrays[certifcateNames.length]).setVisibility(View.VISIBLE);
				final Button submitButton = (Button) carView.findViewById(buttons_add[certifcateNames.length]);
				submitButton.setBackgroundResource(R.drawable.tianjia);
				final TextView text = (TextView) carView.findViewById(texts_add[certifcateNames.length]);
				text.setText("添加备份");
				submitButton.setOnClickListener(new AddCertificateClickListener(this, carNumber, cityCode, carView, certifcateNames));
			}

		}

		// Driving-licence and policy buttons are wired whether or not backups exist.
		carView.findViewById(R.id.xingshizheng).setOnClickListener(new DrivingLicenseClickListener(this, carNumber, cityCode));

		carView.findViewById(R.id.baodan).setOnClickListener(new PolicyClickListener(this, carNumber, cityCode));

	}

	/**
	 * 编辑/删除车辆的对话框
	 */
	static void showEditCarDialog(Carport carport, Car car) {
		// Wrap-content dialog; each of its three buttons gets the dialog and, for edit and delete,
		// the car.
		Dialog dialog = new Dialog(carport, R.style.dialog);
		View dialogView = View.inflate(carport, R.layout.edit_car_dialog, null);
		dialog.setContentView(dialogView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialogView.findViewById(R.id.edit_car).setOnClickListener(new EditCarClickListener(carport, dialog, car));
		dialogView.findViewById(R.id.delete_car).setOnClickListener(new DeleteCarClickListener(carport, dialog, car));
		dialogView.findViewById(R.id.cancel).setOnClickListener(new EditCarDialogCancelListener(carport, dialog));
		dialog.show();
	}

	/**
	 * 添加证件备份的对话框
	 */
	static void showAddCertificateDialog(Carport carport, String carNumber, String cityCode,
			View carView, String[] certifcateNames) {
		// Full-size dialog. Submit receives the name field, the existing names and carView, with
		// carNumber and cityCode passed as the plate and search type.
		Dialog dialog = new Dialog(carport, R.style.dialog);
		View dialogView = View.inflate(carport, R.layout.add_certificate_dialog, null);
		dialog.setContentView(dialogView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		EditText certNameEdit = (EditText) dialogView.findViewById(R.id.edit_cert_name);
		dialogView.findViewById(R.id.btn_close).setOnClickListener(new CloseCertificateDialogClickListener(carport, dialog));
		dialogView.findViewById(R.id.btn_submit).setOnClickListener(
				new SubmitCertificateClickListener(carport, certNameEdit, certifcateNames, carNumber, cityCode, carView, dialog));
		dialog.show();
	}

	/**
	 * 打开证件备份页面
	 */
	static void openCertificateBackup(Carport carport, String carNumber, String cityCode,
			String certificateName, boolean showDelete) {
		// The search type travels under "carSearchTYPE"; showDelete is passed through as given.
		Intent intent = new Intent(carport, CertificateBackUp.class);
		intent.putExtra("car_number", carNumber);
		intent.putExtra("carSearchTYPE", cityCode);
		intent.putExtra("showDelete", showDelete);
		intent.putExtra("Certificate_name", certificateName);
		carport.startActivity(intent);
	}

	/**
	 * 在添加按钮下方显示添加新车的提示
	 */
	static void showAddCarPopup(Carport carport) {
		// The popup is built once per Activity and reused on later calls.
		if (carport.addCarPopup == null) {
			View popupView = View.inflate(carport, R.layout.exam_result_popup, null);
			carport.addCarPopup = new PopupWindow(carport);
			carport.addCarPopup.setContentView(popupView);
			((TextView) popupView.findViewById(R.id.popup_content))
					.setText("有一辆新车，点这里添加");
			carport.addCarPopup.setHeight(NetUtils.dipToPx(50));
			carport.addCarPopup.setWidth(NetUtils.dipToPx(190));
			carport.addCarPopup.setTouchable(true);
			carport.addCarPopup.setOutsideTouchable(true);
			// A background drawable is set alongside outside-touchable, which PopupWindow needs
			// for outside touches to take effect on older platform versions.
			carport.addCarPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		// The popup is skipped while the Activity is finishing or already showing it. It anchors
		// below the current page's add button, and a task is posted 3000 ms later.
		if (!carport.isFinishing() && !carport.addCarPopup.isShowing()) {
			View carView = (View) carport.carViews.get(carport.pager.getCurrentItem());
			carport.addCarPopup.showAsDropDown(carView.findViewById(R.id.btn_add));
			carport.handler.postDelayed(new AddCarPopupDelayedTask(carport), 3000);
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	// Only requests 1000 and 2000 that return RESULT_OK trigger a rebuild.
    	if(resultCode == RESULT_OK && (requestCode == 1000 || requestCode == 2000))
    	{
    		if (container != null)
    			container.removeAllViews();
    		this.reloadCars();
    	}
    	
    }

    protected void onResume() {
		reloadCars();
		// Cars are rebuilt on every resume. The add-car prompt is posted 500 ms later, once, and
		// only when carViews has items and fewer than five pages.
		if (pendingAddPrompt && NetUtils.hasItems(carViews) && carViews.size() < 5) 
		{
			pendingAddPrompt = false;
			handler.postDelayed(new AddCarPromptRunnable(this), 500);
		}

		super.onResume();
	}
}
