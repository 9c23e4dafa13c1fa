/*
 * Shows the entries that JiaoGuanJuUtils.getByCity returns for one city. The city name is read
 * from the launching intent and falls back to a fixed default when it is empty. The center panel
 * then gets an expandable list when entries exist, or a single "no data" message view when the
 * result is empty.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.callalin.android.common.utils.JiaoGuanJuUtils;
import cn.callalin.android.common.utils.NetUtils;

import java.util.List;

public class JiaoGuanJuInfo extends Activity{
	List jiaoGuanJuList = null;
	ExpandableListView expandableList = null;
	private ExpandableCityAdapter adapter ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiaoguanju_info);
		// The extra may be absent or empty; the NetUtils.isEmpty check below covers both cases.
		String cityStr = getIntent().getStringExtra("__city_name__");
		if(NetUtils.isEmpty(cityStr))
			cityStr = "北京";
		jiaoGuanJuList = JiaoGuanJuUtils.getByCity(cityStr);
		Button btnBack = (Button) findViewById(R.id.top_back);
	    btnBack.setOnClickListener(new JiaoGuanJuInfoBackClickListener(this));
	    LinearLayout centerPanel = (LinearLayout) findViewById(R.id.panel_center);
	    
		// Only this check decides which view goes into the panel, so an empty result never creates
		// the list or its adapter.
		if(NetUtils.isNotEmpty(jiaoGuanJuList)){
			expandableList = new ExpandableListView(this);
			// The adapter is built from the activity alone and does not receive jiaoGuanJuList
			// here.
			adapter = new ExpandableCityAdapter(this);
			expandableList.setAdapter(adapter);
			expandableList.setDivider(new ColorDrawable(0xffb1c2c9));
			expandableList.setDividerHeight(0);
			
			expandableList.setGroupIndicator(null);
			// A zero cache color hint keeps the list background transparent while it scrolls.
			expandableList.setCacheColorHint(0);
			expandableList.setFocusable(false);
			
			expandableList.setOnGroupExpandListener(new GroupExpandListener(this));
			centerPanel.addView(expandableList,new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
		}else{
			// Reuses the empty-record layout and replaces its text with a message about this
			// screen.
			View v = View.inflate(this, R.layout.weizhang_record_no, null);
			TextView tv = (TextView)v.findViewById(R.id.no_textView);
			tv.setText("抱歉，暂无您所选交管局数据！");
			centerPanel.addView(v, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		}
	    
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
