/*
 * Menu screen that only wires listeners in onCreate: a back button and four item views, each with
 * its own listener built with this activity. It keeps no state of its own.
 */
package cn.callalin.mishu.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import cn.callalin.kaka.android.R;

public class FirstAid extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accident_spdj_line);
        ((Button) findViewById(R.color.transparent)).setOnClickListener(new FirstAidBackListener(this));
        // The item views are not cast to Button, so any clickable view in the layout works here.
        findViewById(R.color.accident_radio_button_text_color)
                .setOnClickListener(new FirstAidItemAListener(this));
        findViewById(R.color.add_car_text_color)
                .setOnClickListener(new FirstAidItemBListener(this));
        findViewById(R.color.poi_list_top_right_btn_text_color)
                .setOnClickListener(new FirstAidItemCListener(this));
        findViewById(R.color.remind_info_line_text_color)
                .setOnClickListener(new FirstAidItemDListener(this));
    }

}
