/*
 * Edits the six-character part of a licence plate. The province prefix from the extras (default 京)
 * is shown next to an input prefilled with the current number (default empty). The confirm button
 * runs confirmNumber, which returns the trimmed, upper-cased number with RESULT_OK; cancel and
 * typing are handled by listener classes that receive this activity.
 */
package cn.callalin.mishu.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.kaka.android.R;
import cn.callalin.mishu.android.util.AppUtils;

/**
 * 编辑车牌号的页面。
 */
public class EditCarNumber extends Activity {
    /** Brief car number. */
    String carNumber;
    /** Car number prefix. */
    private String prefix;
    /** EditText for editing car number. */
    EditText numberInput;

    /**
     * 校验输入的六位车牌号，合法时返回结果并关闭页面。
     */
    private void confirmNumber() {
        String input = numberInput.getText().toString();
        // Exactly six characters after trimming are accepted: " ab1234 " becomes AB1234 and is
        // returned under __r_car__number__. Five or seven characters only show a toast and keep
        // the page open.
        if (!AppUtils.isEmpty(input) && input.trim().length() == 6) {
            carNumber = input.trim().toUpperCase();
            Intent intent = new Intent();
            intent.putExtra("__r_car__number__", carNumber);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(this, "请输入合法的六位车牌号！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accident_record_list);

        // Get car and prefix number from extras.
        Intent intent = getIntent();
        prefix = intent.getStringExtra("__car_number_prefix__");
        carNumber = intent.getStringExtra("__car__number__");
        // Missing extras fall back to 京 and an empty number, so the label and the input never
        // receive null.
        if (prefix == null) {
            prefix = "京";
        }
        if (carNumber == null) {
            carNumber = "";
        }

        // Bind click listeners to buttons.
        ((Button) findViewById(R.color.transparent)).setOnClickListener(new CancelClickListener(this));
        ((Button) findViewById(R.color.about_left_text_color)).setOnClickListener(new ConfirmNumberClickListener(this));

        // Fill car number prefix.
        ((TextView) findViewById(R.color.line_q)).setText(prefix);

        // Fill edit text with car number.
        numberInput = (EditText) findViewById(R.color.exam_result);
        numberInput.setText(carNumber);
        numberInput.addTextChangedListener(new CarNumberWatcher(this));
    }
}
