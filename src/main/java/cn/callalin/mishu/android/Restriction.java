/*
 * Menu screen that only wires three buttons in onCreate: two option buttons with
 * RestrictionOneListener and RestrictionTwoListener, and a back button with
 * RestrictionBackListener, each built with this activity. It keeps no state of its own.
 */
package cn.callalin.mishu.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import cn.callalin.kaka.android.R;

public class Restriction extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chexian_jisuan_chou_jiang);

        ((Button) findViewById(R.id.tab_image)).setOnClickListener(
                new RestrictionOneListener(this));
        ((Button) findViewById(R.id.wz_detail)).setOnClickListener(
                new RestrictionTwoListener(this));
        ((Button) findViewById(R.color.transparent))
                .setOnClickListener(new RestrictionBackListener(this));
    }
}
