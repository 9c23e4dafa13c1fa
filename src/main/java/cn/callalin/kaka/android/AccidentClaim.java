/*
 * Shows the accident claim process as two panels, toggled by two radio controls, with a back
 * control that closes the activity. On creation it reads a bundled text file line by line and
 * groups the lines into titled entries. It adds one ClaimItemView per entry to the spdj panel and
 * keeps the views in items, with the first one expanded.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import cn.callalin.android.common.util.FileUtils;
import cn.callalin.kaka.android.ui.common.ClaimItemView;
import cn.callalin.kaka.android.util.RecordEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccidentClaim extends Activity implements OnClickListener {

	private LinearLayout spdjPanel;
	private LinearLayout lplcPanel;
	List items; // 理赔流程的各项

	@Override
	public void onClick(View v) {
		// Only one panel is visible at a time: radio1 shows lplc and radio2 shows spdj.
		switch(v.getId()) {
		case R.id.top_back:
			this.finish();
			break;
		case R.id.accident_report_radio1:
			lplcPanel.setVisibility(View.VISIBLE);
			spdjPanel.setVisibility(View.GONE);
			break;
		case R.id.accident_report_radio2:
			lplcPanel.setVisibility(View.GONE);
			spdjPanel.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accident_report_process);

		findViewById(R.id.top_back).setOnClickListener(this);
		findViewById(R.id.accident_report_radio1).setOnClickListener(this);
		findViewById(R.id.accident_report_radio2).setOnClickListener(this);

		lplcPanel = (LinearLayout) findViewById(R.id.accident_panel_lplc);
		spdjPanel = (LinearLayout) findViewById(R.id.accident_panel_spdj);

		List lines = FileUtils.readLines(null, "data/accident_claim_bill.txt");
		List arr = new ArrayList();  
		
        StringBuilder sb = new StringBuilder();  
        // key stays null until the first header, so any lines before it are collected and then
        // thrown away when that header clears the builder.
        String key = null;
        Iterator iter = lines.iterator();
        
        // 以 [标题] 开头的行开始新的一项，其余行是该项的内容
        while (iter.hasNext()) {  
            String item = (String) iter.next();  
            if(item.startsWith("[")) {  
                // Drops the first and last characters, so "[A]" becomes "A".
                String nextKey = item.substring(1,item.length()-1);
                // A finished entry is stored only if it has body lines, so a header followed
                // directly by another header is dropped.
                if(key != null && sb.length() > 0){
                	RecordEntry data = new RecordEntry();  
                    data.title = key;  
                    data.content = sb.toString();  
                    arr.add(data); 
                }  
                sb.setLength(0);
                key = nextKey;  
            } else {  
            	// Body lines are joined with newlines, so "[A]", "x", "y", "[B]", "z" gives A with
            	// "x\ny" and B with "z".
            	if(sb.length() > 0) {
                    sb.append("\n");
            	}
                sb.append(item);
            }  
        }
        
        // Flushes the last entry, which is added even when its body is empty.
        if (key != null){  
            RecordEntry data = new RecordEntry();  
            data.title = key;  
            data.content = sb.toString();  
            arr.add(data);
        }
        items = new ArrayList();

		for(int i = 0; i < arr.size(); i ++) {
			RecordEntry re = (RecordEntry) arr.get(i);
			// Items are numbered from 1 and are told whether they are the first or the last in the
			// list.
			ClaimItemView item = new ClaimItemView(this,
					i + 1, (String) re.title, (String) re.content,
					i == 0,
					i == (arr.size() - 1));
			spdjPanel.addView(item, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			item.setItemSelectListener(new ItemSelectListener(this, item));
			items.add(item);
		}
		((ClaimItemView) items.get(0)).setCollapsed(false);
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
