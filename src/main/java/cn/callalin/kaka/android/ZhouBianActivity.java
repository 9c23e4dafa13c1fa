/*
 * Shows a single ZhouBianView as the whole screen, built with this activity as its context.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.os.Bundle;

import cn.callalin.kaka.android.ui.ZhouBianView;

/**
 * 加载ZhouBianView的Activity
 */
public class ZhouBianActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ZhouBianView(this));
    }
}
