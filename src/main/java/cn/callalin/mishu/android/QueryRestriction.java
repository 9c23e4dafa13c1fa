/*
 * Lets the user enter a date and shows the restricted numbers for that day. onCreate binds a date
 * view with a date-pick listener, a submit button and a back button. query parses the date text as
 * yyyy-MM-dd and asks AppUtils.getRestrictedNumbers: a null answer means the date is out of range,
 * an empty list shows a no-restriction text, and otherwise the numbers are shown joined by commas.
 * formatDate builds text in that same pattern.
 */
package cn.callalin.mishu.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.kaka.android.R;
import cn.callalin.mishu.android.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QueryRestriction extends Activity {

    TextView dateInput;
    TextView resultView;

    // Formats the date as yyyy-MM-dd
    static String formatDate(int year, int month, int day) {
        StringBuilder builder = new StringBuilder();
        builder.append(year);
        builder.append("-");
        // Month and day are padded to two digits, so (y, 3, 7) gives y-03-07; month is used
        // exactly as passed, with no 0-based adjustment.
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

    static void query(QueryRestriction restriction) {
        // A null text and an empty text both reach the prompt toast in the else branch.
        if (restriction.dateInput.getText() != null && restriction.dateInput.getText().toString().length() != 0) {
            // SimpleDateFormat is lenient by default, so parts such as month 13 roll over instead
            // of failing; only text that does not match the pattern reaches the catch.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date;
            try {
                date = format.parse(restriction.dateInput.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
                date = null;
            }
            if (date == null) {
                Toast.makeText(restriction, "请输入合法的日期", Toast.LENGTH_SHORT).show();
            } else {
                List list = AppUtils.getRestrictedNumbers(date);
                if (list == null) {
                    Toast.makeText(restriction,
                            "输入的日期超过查询范围！", 0).show();
                } else {
                    if (!list.isEmpty()) {
                        StringBuilder builder = new StringBuilder();
                        for (String number : (List<String>) list) {
                            builder.append(number).append(",");
                        }
                        // Drops the trailing comma, so numbers 1 and 6 give "1,6".
                        builder.deleteCharAt(builder.length() - 1);
                        restriction.resultView.setText(builder.toString());
                        // Returns early so the no-restriction text below is set only for an empty
                        // list.
                        return;
                    }
                    restriction.resultView.setText("无限行");
                }
            }
        } else {
            Toast.makeText(restriction, "请输入查询的日期", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chexian_dialog);
        ((Button) findViewById(R.color.transparent)).setOnClickListener(new QueryBackListener(this));
        this.dateInput = (TextView) findViewById(R.color.black);
        this.resultView = (TextView) findViewById(R.id.euro_left_view);
        findViewById(R.id.all_parent).setOnClickListener(new QueryDatePickListener(this));
        ((Button) findViewById(R.id.radio_button)).setOnClickListener(new QuerySubmitListener(this));
    }
}
