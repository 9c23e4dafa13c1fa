/*
 * Hosts the about screen: an activity that supplies a fixed title and, once the base activity is
 * created, places an AboutFragment as its whole content.
 */
package cn.callalin.xiaomi.android.wz.settings;

import android.os.Bundle;

import cn.callalin.calmetec.activities.WeizhangActivity;

public class AboutActivity extends WeizhangActivity {

    @Override
    protected String getTitleText() {
        return "关于";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replaceFragment(AboutFragment.instantiate(this, AboutFragment.class.getName()), null, false);
    }
}
