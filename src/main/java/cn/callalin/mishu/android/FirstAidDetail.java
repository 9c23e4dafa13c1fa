/*
 * Reads first-aid entries from the asset data/mainpanel/jjjy.txt into InfoEntry objects and shows
 * them in an expandable list built in code and added to a container from the layout. The items and
 * listView fields are package-visible, and FirstAidAdapter and FirstAidGroupExpandListener are
 * each constructed with this activity. The title comes from the __title__ extra, with a fixed
 * default when it is empty.
 */
package cn.callalin.mishu.android;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.kaka.android.R;
import cn.callalin.mishu.android.util.AppUtils;
import cn.callalin.mishu.android.util.AssetUtils;
import cn.callalin.mishu.android.data.InfoEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FirstAidDetail extends Activity {

    private String title;
    List items;
    ExpandableListView listView;
    private FirstAidAdapter adapter;

    @SuppressWarnings("rawtypes")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accident_record_step2);
        this.title = this.getIntent().getStringExtra("__title__");
        if (AppUtils.isEmpty(this.title)) {
            this.title = "电瓶充电";
        }
        this.items = new ArrayList();
        InfoEntry item = null;
        // Counts lines since the last header: 0 marks the description line, anything later is a
        // phone line.
        int idx = 0;
        // A line in brackets starts a new entry; the first line after it is the description
        for (Iterator iter = AssetUtils.readLines(null,
                "data/mainpanel/jjjy.txt").iterator(); iter.hasNext();) {
            String line = (String) iter.next();
            if (line.startsWith("[")) {
                if (item != null) {
                    items.add(item);
                }
                item = new InfoEntry();
                item.setName(line.substring(1, line.length() - 1));
                idx = 0;
            } else if (item != null) {
                if (idx == 0) {
                    item.setDescription(line);
                } else {
                    // Each later line overwrites the phone fields, so only an entry's last phone
                    // line is kept; dashes are removed for the number, so 010-1234 becomes
                    // 0101234.
                    item.setPhoneDisplay(line);
                    item.setPhoneNumber(line.replace("-", ""));
                }
                idx++;
            }
        }
        // The last entry has no following header to add it, so it is added after the loop.
        if (item != null) {
            items.add(item);
        }
        ((Button) findViewById(R.color.transparent)).setOnClickListener(new FirstAidDetailBackListener(this));
        this.listView = new ExpandableListView(this);
        this.adapter = new FirstAidAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setDivider(new ColorDrawable(0xffb1c2c9));
        // Height 0 hides the divider even though a color is set above; a null group indicator
        // removes the default expand arrow.
        this.listView.setDividerHeight(0);
        this.listView.setGroupIndicator(null);
        this.listView.setCacheColorHint(0);
        this.listView.setFocusable(false);
        this.listView
                .setOnGroupExpandListener(new FirstAidGroupExpandListener(this));
        LinearLayout layout = (LinearLayout) findViewById(R.color.dialog_title_blue);
        // -1 for both sizes is MATCH_PARENT, so the list fills the container.
        layout.addView(listView, new LinearLayout.LayoutParams(-1, -1));
        ((TextView) findViewById(R.color.text_num_gray)).setText(this.title);
    }

}
