/*
 * Lists up to 30 days in a row starting today, each with its date, weekday and a restriction
 * summary, in a ListView through RestrictionListAdapter. Each row is a map with the keys time and
 * restrict. The list stops at the first day for which AppUtils.getRestrictedNumbers returns null.
 */
package cn.callalin.mishu.android;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import cn.callalin.kaka.android.R;
import cn.callalin.mishu.android.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecentRestriction extends Activity {

    /**
     * Returns null for a date outside the data; otherwise the numbers joined by commas with a
     * suffix, or a fixed no-restriction text for an empty list, so 2 and 7 give "2,7" plus the
     * suffix.
     */
    private static final String describeRestriction(Date date) {
        String s = null;
        List list = AppUtils.getRestrictedNumbers(date);
        if (list == null) {
            s = null;
        } else {
            StringBuilder sb = new StringBuilder();
            if (!list.isEmpty()) {
                Iterator iter = list.iterator();
                while (iter.hasNext()) {
                    String t = (String) iter.next();
                    sb.append(t).append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
                sb.append("限行");
            } else {
                sb.append("无限行");
            }
            s = sb.toString();
        }
        return s;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certificate_line_item);
        ((Button) findViewById(R.color.transparent)).setOnClickListener(new RecentBackListener(this));
        List items = new ArrayList();
        // EE adds the short weekday name in the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd EE");
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < 30; i++) {
            // The first pass uses today; each later pass moves ahead one day, and Calendar carries
            // over into the next month and year.
            if (i > 0) {
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
            Date date = cal.getTime();
            String txt = describeRestriction(date);
            if (txt == null) {
                // Stops at the first out-of-range day, so no later day is shown even if it has
                // data.
                break;
            }
            Map item = new HashMap();
            item.put("time", dateFormat.format(date));
            item.put("restrict", txt);
            items.add(item);
        }
        ListView view = (ListView) findViewById(2131296344);
        view.setDivider(new ColorDrawable(0xffababab));
        view.setDividerHeight(1);
        view.setAdapter(new RestrictionListAdapter(this, items));
    }

}
