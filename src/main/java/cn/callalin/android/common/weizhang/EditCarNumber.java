/*
 * Lets the user type a plate number next to a prefix and returns both to the caller. The prefix
 * and number arrive as extras and default to empty text. The prefix view has a click listener, and
 * a prefix chosen elsewhere comes back under request code 1999. saveCarNumber trims the input and
 * upper-cases it, accepts 6 to 10 characters, and returns the result under the keys that EditCar
 * reads for code 102.
 */
package cn.callalin.android.common.weizhang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.common.utils.CheckUtils;
import cn.callalin.android.common.weizhangres.Ids;
import cn.callalin.android.common.weizhangres.Layouts;

/**
 * 这是要要换车牌号的核心类
 */
public class EditCarNumber extends Activity {

    private TextView prefixView;
    EditText numberEdit;
    String carNumber;
    String prefix;

    // 校验输入的车牌号，合法则返回结果并关闭页面
    static void saveCarNumber(EditCarNumber editCarNumber) {
        if (editCarNumber.getCurrentFocus() != null) {
            ((InputMethodManager) editCarNumber.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(editCarNumber.getCurrentFocus().getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
        String input = editCarNumber.numberEdit.getText().toString();
        // Example: " a12b345 " trims to 7 characters and is returned as "A12B345". Input of 5 or
        // 11 trimmed characters shows the toast and keeps the page open.
        if (!CheckUtils.isEmpty(input) && input.trim().length() >= 6 && input.trim().length() <= 10) {
            editCarNumber.carNumber = input.trim().toUpperCase();
            Intent in = new Intent();
            in.putExtra("__r_car__number_prefix__", editCarNumber.prefix);
            in.putExtra("__r_car__number__", editCarNumber.carNumber);
            editCarNumber.setResult(RESULT_OK, in);
            editCarNumber.finish();
        } else {
            Toast.makeText(editCarNumber, "请输入合法的六位车牌号！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1999) {
            final String tempPrefix = data.getStringExtra(
                    "__car_number_prefix__");
            // An empty prefix result is ignored, and the current prefix is kept.
            if (CheckUtils.isNotEmpty(tempPrefix)) {
                prefix = tempPrefix;
                prefixView.setText(prefix);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.edit_car_number);

        Intent in = getIntent();
        this.prefix = in.getStringExtra("__car_number_prefix__");
        this.carNumber = in.getStringExtra("__car__number__");

        // Missing extras become empty strings, so saveCarNumber never returns a null prefix.
        if (this.prefix == null) {
            this.prefix = "";
        }
        if (this.carNumber == null) {
            this.carNumber = "";
        }

        Button confirmBtn = (Button) findViewById(Ids.title_left_button);
        confirmBtn.setOnClickListener(
                new EditCarNumberBackListener(this));

        Button cancelBtn = (Button) findViewById(Ids.title_right_button);
        cancelBtn.setOnClickListener(new EditCarNumberSaveListener(this));

        prefixView = (TextView) findViewById(Ids.car_number_prefix);
        prefixView.setOnClickListener(
                new PrefixClickListener(this));
        prefixView.setText(this.prefix);

        numberEdit = (EditText) findViewById(Ids.car_number_edit);
        numberEdit.setText(this.carNumber);
        numberEdit.addTextChangedListener(
                new CarNumberTextWatcher(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
