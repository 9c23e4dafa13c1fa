/*
 * Lists the traffic bureaus (jiaoGuanJu) for the city given in the "__city_name__" extra, falling
 * back to 北京 when the extra is absent or empty. When WeizhangHelper returns entries, an
 * ExpandableListView backed by JiaoGuanJuAdapter is built in code, given a GroupExpandListener and
 * added to the container. Otherwise an empty-message view is inflated in its place.
 */
package cn.callalin.android.common.weizhang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.utils.CheckUtils;
import cn.callalin.android.common.util.WeizhangHelper;
import cn.callalin.android.common.weizhangres.Ids;
import cn.callalin.android.common.weizhangres.Layouts;

import java.util.List;

public class JiaoGuanJuInfo extends Activity {

    /**
     * Assigned in onCreate before the adapter and the expand listener are created from this
     * activity.
     */
    List infos;
    private JiaoGuanJuAdapter adapter;
    ExpandableListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.jiao_guan_ju_info);

        Intent in = getIntent();
        String cityName = in.getStringExtra("__city_name__");
        if (CheckUtils.isEmpty(cityName)) {
            cityName = "北京";
        }

        this.infos = WeizhangHelper.getJiaoGuanJuList(cityName);

        Button backBtn = (Button) findViewById(Ids.title_left_button);
        backBtn.setOnClickListener(new JiaoGuanJuBackListener(this));

        LinearLayout rootContainer = (LinearLayout) findViewById(Ids.jiao_guan_ju_container);

        if (CheckUtils.isNotEmptyList(infos)) {
            listView = new ExpandableListView(this);
            adapter = new JiaoGuanJuAdapter(this);
            listView.setAdapter(adapter);
            // The divider colour is set, but a height of 0 hides it. No group indicator and a
            // transparent cache colour hint keep the item backgrounds unchanged while scrolling.
            listView.setDivider(new ColorDrawable(0xFFB1C2C9));
            listView.setDividerHeight(0);
            listView.setGroupIndicator(null);
            listView.setCacheColorHint(0x0);
            listView.setFocusable(false);

            listView.setOnGroupExpandListener(new GroupExpandListener(this));
            rootContainer.addView(listView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        } else {
            View view = View.inflate(this, Layouts.empty_message, null);
            TextView msg = (TextView) view.findViewById(Ids.empty_message_text);
            msg.setText("抱歉，暂无您所选交管局数据！");

            rootContainer.addView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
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
