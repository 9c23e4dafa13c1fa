/*
 * Picks one of four text files under data/mainpanel/ by the intent extra __show_content_type__
 * (default 1), parses it into titled ContentGroup sections and shows them in a ContentView inside
 * panel_center. The top-bar title is chosen together with the file name, and the back button gets
 * its own listener.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.utils.FileUtils;
import cn.callalin.android.common.utils.NetUtils;
import cn.callalin.kaka.android.ui.common.ContentGroup;
import cn.callalin.kaka.android.ui.common.ContentView;

import java.util.ArrayList;
import java.util.List;

public class ShowContent extends Activity{
	/**
	 * Raw list of ContentGroup objects, built in onCreate and handed to ContentView.
	 */
	private List items;
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_content);
		int type = getIntent().getIntExtra("__show_content_type__", 1);
		String fileName = "";
		// A type outside 1 to 4 leaves fileName empty and title null, and the title then falls
		// back to the first topic below.
		switch(type){
			case 1:
				fileName = "jsjq.txt"; //驾驶技巧
				title = "驾驶技巧";
				break;
			case 2:
				fileName = "lplc.txt"; //理赔流程
				title = "理赔流程";
				break;
			case 3:
				fileName = "yjzz.txt"; //应急自助
				title = "应急自助";
				break;
			case 4 :
				fileName = "clmr.txt"; //车辆美容
				title = "车辆美容";
				break;
		}
		List content = FileUtils.readLines(null, "data/mainpanel/" + fileName);
		ContentGroup group = null;
		items = new ArrayList();
		// Lines in brackets start a new group, the following lines belong to it
		for(Object obj : content){
			String contentLine = (String) obj;
			if(contentLine.startsWith("[")){
				if(group != null){
					items.add(group);
				}
				group = new ContentGroup();
				// Cuts off the first and last characters, so "[Brakes]" becomes "Brakes".
				group.setTitle(contentLine.substring(1, contentLine.length() - 1));
				continue;
			}
			// Lines before the first bracket line have no group yet and are dropped.
			if(group != null){
				group.getLines().add(contentLine);
			}
		}
		// The last group is never followed by another bracket line, so it is added here after the
		// loop.
		items.add(group);
		if(NetUtils.isEmpty(title)){
			title = "驾驶技巧";
		}
		ContentView view = new ContentView(this, items);
		LinearLayout panelCenter = (LinearLayout) findViewById(R.id.panel_center);
		panelCenter.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		((TextView) findViewById(R.id.top_title)).setText(title);
		((Button) findViewById(R.id.top_back)).setOnClickListener(new ShowContentBackClickListener(this));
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
