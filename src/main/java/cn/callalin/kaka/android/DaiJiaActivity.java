/*
 * Shows a DaiJiaPanel filling the daijia_main layout, since -1 is MATCH_PARENT for width and
 * height, and passes this activity to the back button's listener.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.callalin.kaka.android.ui.DaiJiaPanel;

public class DaiJiaActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dai_jia);
		((LinearLayout) findViewById(R.id.daijia_main)).addView(new DaiJiaPanel(this), new ViewGroup.LayoutParams(-1, -1));
		findViewById(R.id.top_back).setOnClickListener(new DaiJiaBackClickListener( this));
	}
}
