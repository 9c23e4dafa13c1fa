/*
 * Test screen that inflates the test layout, wires the set-time button to
 * TestSetTimeClickListener, and logs pause and resume under the DemoUser tag before calling the
 * superclass.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.os.Bundle;

import cn.callalin.android.common.utils.LogUtils;

public class Test extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		
		findViewById(R.id.test_btn_set_time).setOnClickListener(new TestSetTimeClickListener(this));
	}

	@Override
	protected void onPause(){
		LogUtils.debug("DemoUser","Activity.onPause");
		super.onPause();
	}

	@Override
	protected void onResume(){
		LogUtils.debug("DemoUser","Activity.onResume");
		super.onResume();
	}
}
