/*
 * Shows a vehicle annual inspection screen as a two-page ViewPager. The first page is a reminder
 * computed from the end date passed in the intent, and the second is a list of title and content
 * entries parsed from a bundled text asset. onCreate must fill entries and endDate before
 * refreshRemindView runs and before the list adapter is created; the adapters and listeners it
 * builds all receive this activity. Pressing back, or calling returnResult, hands endDate back to
 * the caller as the result and finishes.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.android.common.util.FileUtils;
import cn.callalin.android.common.util.NetUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AnnualVerification extends Activity {
	Date endDate;
	String searchType;
	String carNumber;
	private View remindView;
	private ListView listView;
	List entries;

	ViewPager viewPager;
	
	/**
	 * 刷新提醒信息
	 */
	@SuppressWarnings("deprecation")
	final void refreshRemindView() {
		TextView remainTimeText = (TextView) remindView.findViewById(R.id.nian_shen_remain_time);
		TextView endTimeText = (TextView) remindView.findViewById(R.id.nian_shen_end_time);
		TextView tipsText = (TextView) remindView.findViewById(R.id.nian_shen_tips);
		
		// Today is cut to midnight, so the day gap computed below counts from the start of today.
		Calendar nowCal = Calendar.getInstance();
		nowCal.set(Calendar.HOUR_OF_DAY, 0);
		nowCal.set(Calendar.MINUTE, 0);
		nowCal.set(Calendar.SECOND, 0);
		nowCal.set(Calendar.MILLISECOND, 0);
		Calendar endCal = Calendar.getInstance();
		endCal.setTime(endDate);
		
		// Months are compared by calendar month only, ignoring the day. For example, today in
		// month index 10 and an end in month index 1 of the next year gives 12 + (1 - 10) = 3.
		int monthMargin = (endCal.get(Calendar.YEAR) - nowCal.get(Calendar.YEAR)) * 12 + (endCal.get(Calendar.MONTH) - nowCal.get(Calendar.MONTH));
		
		// The date counts as expired only when it lies before today's midnight, so an end date
		// falling on today still shows a countdown.
		if (nowCal.getTime().after(endDate)) {
			// 已过期，显示年审按钮
			remindView.findViewById(R.id.btn_nian_shen).setVisibility(View.VISIBLE);
			remindView.findViewById(R.id.nian_shen_remind_text).setVisibility(View.INVISIBLE);
			remainTimeText.setText("年审已过期");
			tipsText.setText(R.string.nian_shen_past);
		} else if (monthMargin > 2) {
			// 距离到期时间还超过2个月
			remindView.findViewById(R.id.nian_shen_remind_text).setVisibility(View.VISIBLE);
			// More than two calendar months away shows a whole-month count in green and hides the
			// inspection button.
			remainTimeText.setText(new StringBuilder().append(monthMargin).append("个月").toString());
			remainTimeText.setTextColor(0xFF3FAE36);
			tipsText.setText(R.string.nian_shen_coming);
			remindView.findViewById(R.id.btn_nian_shen).setVisibility(View.GONE);
		} else {
			// 距离到期时间不超过2个月
			remindView.findViewById(R.id.nian_shen_remind_text).setVisibility(View.VISIBLE);
			remindView.findViewById(R.id.btn_nian_shen).setVisibility(View.VISIBLE);
			// The millisecond gap is divided by 86,400,000 and truncated, so an end 2.5 days after
			// today's midnight shows 2. Because months were compared without days, this branch can
			// show up to roughly three months' worth of days.
			int remainDays = (int) ((endCal.getTimeInMillis() - nowCal.getTimeInMillis()) / (3600 * 1000 * 24));
			remainTimeText.setText(new StringBuilder().append(remainDays).append("天后到期").toString());
			remainTimeText.setTextColor(0xFFFD8F3A);
			tipsText.setText(R.string.nian_shen_nearly);
		}

		endTimeText.setText(new SimpleDateFormat("yyyy年MM月dd日").format(endDate));
	}

	/**
	 * 显示带标题和可滚动内容的对话框
	 */
	static void showInfoDialog(AnnualVerification verification, String title, String content) {
		// Each call builds a new dialog whose content scrolls inside its TextView. It can be
		// dismissed by a touch outside it, and its close button gets a listener that receives the
		// dialog.
		Dialog dialog = new Dialog(verification, R.style.dialog);
		View dialogView = View.inflate(verification, R.layout.chexian_dialog, null);
		dialog.setContentView(dialogView);
		TextView titleText = (TextView) dialogView.findViewById(R.id.title);
		TextView contentText = (TextView) dialogView.findViewById(R.id.content);
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
		titleText.setTextColor(0xFF486377);
		titleText.setText(title);
		contentText.setTextColor(0xFF7C91A0);
		contentText.setText(content);
		dialogView.findViewById(R.id.btn_dialog_close1).setOnClickListener(new DialogCloseClickListener(verification, dialog));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	final void returnResult() {
		Intent intent = new Intent();
		// The end date goes back as a Serializable under the same key onCreate read it from.
		intent.putExtra("ENDdate", endDate);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nian_shen);

		Intent intent = getIntent();
		// The extra keys are mixed case and must match the caller's spelling exactly.
		searchType = intent.getStringExtra("searchTyPE");
		carNumber = intent.getStringExtra("CARnumber");
		endDate = (Date) intent.getSerializableExtra("ENDdate");

		InputStream open = null;
		try {
			entries = new ArrayList();

			VerificationEntry entry = null;
			String line = null;
			StringBuilder sb = new StringBuilder();
			// In the asset, a line starting with [ opens an entry whose title drops the first and
			// last characters, so "[Fees]" gives "Fees". Each following line up to the next such
			// line is joined with CRLF and trimmed to form the content.
			open = getAssets().open("data/verification.txt");
			InputStreamReader isr = new InputStreamReader(open, "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			while ((line = br.readLine()) != null) {
				if (line.startsWith("[")) {
					// The previous entry is stored only if its body buffer holds text; a heading
					// with no body lines is replaced without being stored.
					if (sb.length() > 0) {
						entry.content = sb.toString().trim();
						sb.delete(0, sb.length());
						entries.add(entry);
					}
					entry = new VerificationEntry(this);
					entry.title = line.substring(1, line.length() - 1);
				} else {
					sb.append(line).append("\r\n");
				}

			}
			// The last entry has no heading after it, so it is flushed here.
			if (entry != null && sb.length() > 0) {
				entry.content = sb.toString().trim();
				entries.add(entry);
			}

		} catch (Exception e) {
			// A read or parse failure is only printed, leaving entries with whatever was parsed
			// before it.
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(open);
		}

		remindView = View.inflate(this, R.layout.nian_shen_remind, null);
		((TextView) remindView.findViewById(R.id.nian_shen_car_number)).setText(carNumber);
		// car age
		TextView carAgeText = ((TextView) remindView.findViewById(R.id.nian_shen_car_age));
		// The stored value, keyed by plate number plus search type, must split on ':' into exactly
		// three parts. Its first part must hold year-month and be neither empty nor "?"; otherwise
		// the age shows blank.
		String carAge = NetUtils.getString("car_info_share", carNumber + searchType, "");
		int _y = Calendar.getInstance().get(Calendar.YEAR);
		int _m = Calendar.getInstance().get(Calendar.MONTH);
		if (NetUtils.isNotEmpty(carAge) && carAge.split(":") != null && carAge.split(":").length == 3 && NetUtils.isNotEmpty(carAge.split(":")[0]) && !"?".equals(carAge.split(":")[0])) {
			int buy_year = NetUtils.parseInt(carAge.split(":")[0].split("-")[0]);
			// The month is made zero-based to compare with Calendar.MONTH, so "05" becomes 4.
			int buy_month = NetUtils.parseInt(carAge.split(":")[0].split("-")[1]) - 1;
			// This counts whole years plus one once the current month is past the purchase month.
			// For example, purchase month index 4 three years ago and current month index 6 gives
			// 3 + 1 = 4; a zero result is shown as 1.
			int year_margin = _y - buy_year;
			if (_m > buy_month)
				year_margin += 1;
			carAge = year_margin == 0 ? "1" : String.valueOf(year_margin);
		} else {
			carAge = "";
		}
		carAgeText.setText(new StringBuilder().append(carAge).append("岁").toString());
		// clicks
		remindView.findViewById(R.id.btn_nian_shen).setOnClickListener(new CheckNianShenClickListener(this));

		// 刷新到期信息
		refreshRemindView();

		listView = new ListView(this);
		listView.setBackgroundColor(0xFFF5F5F5);
		listView.setDrawingCacheBackgroundColor(0);
		listView.setDivider(getResources().getDrawable(R.drawable.annual_list_view_divider));
		listView.setDividerHeight(1);
		listView.setFadingEdgeLength(0);
		// The adapter receives the activity, from which the entries parsed above come.
		listView.setAdapter(new VerificationListAdapter(this, this));
		listView.setOnItemClickListener(new VerificationItemClickListener(this));
		
		viewPager = new ViewPager(this);
		((LinearLayout) findViewById(R.id.nian_shen_content)).addView(viewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// The order of this list fixes the page indices: 0 is the reminder and 1 is the list.
		List<View> views = new ArrayList<View>();
		views.add(remindView);
		views.add(listView);
		viewPager.setAdapter(new VerificationPagerAdapter(this, views));
		viewPager.setOnPageChangeListener(new VerificationPageChangeListener(this));

		// top
		findViewById(R.id.top_back).setOnClickListener(new VerificationTopBackListener(this));
		findViewById(R.id.top_btn).setOnClickListener(new VerificationTopButtonListener(this));

		// bottom
		findViewById(R.id.btn_remind).setOnClickListener(new RemindClickListener(this));
		findViewById(R.id.btn_notice).setOnClickListener(new NoticeClickListener(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns the end date as a result instead of letting the default handling finish
			// without one.
			returnResult();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
