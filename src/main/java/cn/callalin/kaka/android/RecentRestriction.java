/*
 * Lists vehicle restrictions for up to 30 consecutive days starting today. The list stops at the
 * first day for which no restriction data exists. Each row is a map with "time" and "restrict"
 * keys, passed to RestrictionAdapter for display.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import cn.callalin.android.common.util.NetUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentRestriction extends Activity {
	/**
	 * 
	 * @param date
	 * @return 如果获取不到当天限行数据，返回null，如果当天没有车限行，返回无限行，否则返回限行字符串
	 */
	private static String buildRestrictionText(Date date) {
		final List<String> restction = NetUtils.getRestrictions(date);
		// A null list means no data for that day. Returning null tells onCreate to end the list
		// there.
		if (restction == null) {
			return null;
		}

		final StringBuilder sb = new StringBuilder();
		if (!restction.isEmpty()) {
			for (String car : restction) {
				sb.append(car).append(",");
			}
			// Removes the trailing comma. For example, ["1","6"] gives "1,6," then "1,6", and
			// finally "1,6限行".
			sb.deleteCharAt(sb.length() - 1);
			sb.append("限行");
		} else {
			sb.append("无限行");
		}
		return sb.toString();
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);

		setContentView(R.layout.recent_restriction);
		((Button) findViewById(R.id.top_back)).setOnClickListener(
				new RestrictionBackClickListener(this));

		final List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		// "EE" appends the abbreviated weekday name in the default locale.
		final SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd EE");
		final Calendar date = Calendar.getInstance();
		for (int i = 0; i < 30; i++) {
			// The first pass uses today; each later pass advances the same Calendar by one day.
			if (i > 0) {
				date.add(Calendar.DATE, 1);
			}
			final Date dt = date.getTime();
			final String restctionText = buildRestrictionText(dt);
			if (restctionText == null) {
				// Breaking instead of skipping keeps the list to an unbroken run of days.
				break;
			}
			final Map<String, String> listItem = new HashMap<String, String>();
			listItem.put("time", dateFormat.format(dt));
			listItem.put("restrict", restctionText);
			data.add(listItem);
		}

		final ListView view = (ListView) findViewById(R.id.list_view);
		view.setDivider(new ColorDrawable(0xffababab));
		view.setDividerHeight(1);
		view.setAdapter(new RestrictionAdapter(this, data));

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
