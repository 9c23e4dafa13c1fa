/*
 * Screen with two action buttons and a back button, each wired to a listener that receives this
 * activity.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class Restriction extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the buttons are looked up.
        setContentView(R.layout.restriction);

        // 第一个按钮的点击事件
        Button button1 = (Button) findViewById(R.id.btn1);
        button1.setOnClickListener(new FirstButtonClickListener(this));
        // 第二个按钮的点击事件
        Button button2 = (Button) findViewById(R.id.btn2);
        button2.setOnClickListener(new SecondButtonClickListener(this));
        // 返回按钮的点击事件
        Button buttonBack = (Button) findViewById(R.id.top_back);
        buttonBack.setOnClickListener(new RestrictionBackListener(this));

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
