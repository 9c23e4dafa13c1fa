/*
 * Checks which number plates are restricted on a date typed by the user. The date is parsed
 * strictly as yyyy-MM-dd, then NetUtils.getRestrictedNumbers gives the list. Empty input, an
 * invalid date or an out-of-range date each show a toast, and a valid answer goes to the result
 * view. Button clicks reach doQuery and the date picker through listener classes set up in
 * onCreate.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.common.utils.NetUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QueryRestriction extends Activity {

	TextView dateInput;

	TextView resultView;

	volatile boolean searching;

	// Formats as yyyy-MM-dd
	static String formatDate(int year, int month, int day) {
		StringBuilder builder = new StringBuilder();
		builder.append(year);
		builder.append("-");
		if (month < 10) {
			builder.append("0").append(month);
		} else {
			builder.append(month);
		}
		builder.append("-");
		if (day < 10) {
			builder.append("0").append(day);
		} else {
			builder.append(day);
		}
		return builder.toString();
	}

	final void showToast(String text) {
		// Cancels the previous toast first, so repeated queries show only the newest message.
		if (this.toast != null) {
			this.toast.cancel();
		}
		this.toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		this.toast.show();
	}

	private Toast toast;

	static void doQuery(QueryRestriction restriction) {
		if (restriction.dateInput.getText() != null
				&& restriction.dateInput.getText().toString().length() != 0) {
			// SimpleDateFormat is lenient by default. Leniency is turned off so an out-of-range
			// day or month fails instead of rolling into another date.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			format.setLenient(false);
			Date date;
			try {
				date = format.parse(restriction.dateInput.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
				date = null;
			}
			if (date == null) {
				restriction.showToast("请输入合法的日期");
			} else {
				List numbers = NetUtils.getRestrictedNumbers(date);
				// A null list means the date is outside the range covered; an empty list means no
				// restriction that day.
				if (numbers == null) {
					restriction.showToast("输入的日期超过查询范围！");
				} else {
					if (!numbers.isEmpty()) {
						StringBuilder builder = new StringBuilder();
						for (String number : (List<String>) numbers) {
							builder.append(number).append(",");
						}
						// Removes the trailing comma, e.g. ["1", "6"] becomes "1,6"; the list is
						// non-empty here, so there is always a comma to drop.
						builder.deleteCharAt(builder.length() - 1);
						restriction.resultView.setText(builder.toString());
						return;
					}
					restriction.resultView.setText("无限行");
				}
			}
		} else {
			restriction.showToast("请输入查询的日期");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restrict_query);
		Button backButton = (Button) this.findViewById(R.id.top_back);
		backButton.setOnClickListener(new QueryRestrictionBackClickListener(this));
		this.dateInput = (TextView) this.findViewById(R.id.item_text);
		this.resultView = (TextView) this.findViewById(R.id.search_result);
		this.findViewById(R.id.search_date).setOnClickListener(
				new DateClickListener(this));
		Button searchButton = (Button) this.findViewById(R.id.search);
		searchButton.setOnClickListener(new SearchClickListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
