/*
 * Lets the user change a plate prefix and a six-character number and returns both to the caller.
 * The prefix comes from SelectCarNumerPrefix (request 1999). Saving sends the values back under
 * __r_car__number_prefix__ and __r_car__number__ with RESULT_OK. A text watcher greys the submit
 * button while the input is short.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.common.utils.NetUtils;

public class EditCarNumber extends Activity {
    String carNumberPrefix;
    String carNumber;
    private TextView prefixView;
    EditText numberEdit;

    /**
     * Accepts the input only when its trimmed length is exactly 6. For example, " ab1234 " becomes
     * "AB1234" and is returned, while "AB123" only shows a toast.
     */
    private void saveCarNumber() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        String number = numberEdit.getText().toString();
        if (!NetUtils.isEmpty(number) && number.trim().length() == 6) {
            carNumber = number.trim().toUpperCase();
            Intent intent = new Intent();
            intent.putExtra("__r_car__number_prefix__", carNumberPrefix);
            intent.putExtra("__r_car__number__", carNumber);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(this, "请输入合法的六位车牌号！", Toast.LENGTH_SHORT).show();
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			// An empty prefix from the picker is ignored, keeping the previous one.
			if(requestCode == 1999) {
				String prefix = intent.getStringExtra("__car_number_prefix__");
				if(NetUtils.isNotEmpty(prefix)) {
					carNumberPrefix = prefix;
					prefixView.setText(prefix);
				}
			}
			
		}
	}

	protected void onPause() {
        super.onPause();
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_car_number);
        
        Intent intent = getIntent();
        carNumberPrefix = intent.getStringExtra("__car_number_prefix__");
        carNumber = intent.getStringExtra("__car__number__");
        // Missing extras become "", so the views and saveCarNumber never see null.
        carNumberPrefix = carNumberPrefix == null ? "" : carNumberPrefix;
        carNumber = carNumber == null ? "" : carNumber;
        
        Button btn = (Button) findViewById(R.id.top_back);
        btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Back returns RESULT_CANCELED with an empty intent.
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});
        
        final Button submitBtn = (Button) findViewById(R.id.top_btn);
        // The original background is kept so afterTextChanged can restore it.
        final Drawable submitBg = submitBtn.getBackground();
        submitBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				saveCarNumber();
			}
		});
        prefixView = (TextView) findViewById(R.id.car_number_prefix);
        prefixView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(EditCarNumber.this, SelectCarNumerPrefix.class);
				startActivityForResult(intent, 1999);
			}
		});
        prefixView.setText(carNumberPrefix);
        numberEdit = (EditText) findViewById(R.id.car_number);
        numberEdit.setText(carNumber);
        // The watcher is attached after setText, so the starting text does not change the button
        // until the user edits.
        numberEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
				String number = s.toString();
				// Under 5 characters greys the button. A 5-character entry restores the normal
				// background, yet saveCarNumber still requires 6.
				if(number.length() < 5) {
					submitBtn.setBackgroundColor(Color.rgb(200, 200, 200));
				} else {
					submitBtn.setBackgroundDrawable(submitBg);
				}
			}
		});

    }

    @Override
	protected void onResume() {
        super.onResume();
    }

}
