/*
 * Shows insurance service phone numbers on a wheel and lets the user call the selected one.
 * showPhoneItem displays an entry's label and number and keeps a dialable copy in phoneNumber. The
 * call button reads that copy. The wheel adapter and listeners are each given this activity.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.callalin.android.common.ui.wheel.WheelView;
import cn.callalin.kaka.android.util.CarBrandLoader;
import cn.callalin.kaka.android.util.RecordEntry;

import java.util.List;

/**
 * 保险公司服务电话相关
 */
public class InsurancePhone extends Activity {
    String phoneNumber;
	private TextView labelView;
	private TextView phoneView;
	
	List phoneList;
    
	/**
	 * entry.key is the label and entry.value the number. Both are cast, so they must be a
	 * CharSequence and a String.
	 */
	final void showPhoneItem(RecordEntry entry) {
		
		labelView.setText((CharSequence) entry.key);
		phoneView.setText((CharSequence) entry.value);
		
		// Hyphens are removed for dialing, so "010-1234" becomes "0101234".
		phoneNumber = ((String) entry.value).replace("-", "");
		
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_phone);
        ((Button) findViewById(R.id.top_back)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

        labelView = ((TextView) findViewById(R.id.accident_record_step2_label));
        phoneView = ((TextView) findViewById(R.id.accident_record_step2_phone));
        
        phoneList = CarBrandLoader.loadInsurancePhones();
        
        WheelView phoneWheel = (WheelView) findViewById(R.id.my_wheel);
        phoneWheel.setAdapter(new PhoneWheelAdapter(this, this));
        phoneWheel.addChangingListener(new PhoneChangedListener(this));
        phoneWheel.addScrollingListener(new PhoneScrollingListener(this));
        phoneWheel.refresh();
         
        // Shows the first entry at start, which requires the loaded list to be non-empty.
        showPhoneItem((RecordEntry) phoneList.get(0));
        
        findViewById(R.id.accident_record_step2_btn_call_phone).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials the number last set by showPhoneItem directly, without a
				// confirmation screen.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ phoneNumber));
				startActivity(intent);
			}
		});
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

}
