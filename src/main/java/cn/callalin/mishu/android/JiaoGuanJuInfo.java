/*
 * Loads the entries for one city through AssetUtils.loadJiaoGuanJuInfo and shows them in an
 * expandable list built in code, in the same layout as the first-aid detail screen. The city comes
 * from the __city_name__ extra, with a fixed default when empty. JiaoGuanAdapter and the
 * group-expand listener are built with this activity, next to the package-visible items and
 * listView fields.
 */
package cn.callalin.mishu.android;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import cn.callalin.kaka.android.R;
import cn.callalin.mishu.android.util.AppUtils;
import cn.callalin.mishu.android.util.AssetUtils;

import java.util.List;

public class JiaoGuanJuInfo extends Activity {

    List items;
    ExpandableListView listView;
    private JiaoGuanAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accident_record_step2);
        String cityName = getIntent().getStringExtra("__city_name__");
        if (AppUtils.isEmpty(cityName)) {
            cityName = "北京";
        }
        // Loaded before the adapter is created and attached below.
        items = AssetUtils.loadJiaoGuanJuInfo(cityName);
        ((Button) findViewById(R.color.transparent)).setOnClickListener(new JiaoGuanBackListener(this));
        this.listView = new ExpandableListView(this);
        this.adapter = new JiaoGuanAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setDivider(new ColorDrawable(0xffb1c2c9));
        this.listView.setDividerHeight(0);
        this.listView.setGroupIndicator(null);
        this.listView.setCacheColorHint(0);
        this.listView.setFocusable(false);
        this.listView
                .setOnGroupExpandListener(new JiaoGuanGroupExpandListener(this));
        LinearLayout layout = (LinearLayout) findViewById(R.color.dialog_title_blue);
        // -1 by -1 is MATCH_PARENT in both directions, so the list fills the container.
        layout.addView(listView, new LinearLayout.LayoutParams(-1, -1));
    }

}
