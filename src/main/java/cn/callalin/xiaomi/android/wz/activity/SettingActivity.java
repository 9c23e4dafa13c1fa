/*
 * Settings screen that sets its title and, on creation, hosts a SettingsFragment through the base
 * class's replaceFragment with null and false.
 */
package cn.callalin.xiaomi.android.wz.activity;

import android.os.Bundle;

import cn.callalin.calmetec.activities.WeizhangActivity;
import cn.callalin.xiaomi.android.wz.settings.SettingsFragment;

public class SettingActivity extends WeizhangActivity {
	@Override
	protected String getTitleText() {
		return "设置";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replaceFragment(SettingsFragment.instantiate(this, SettingsFragment.class.getName()), null, false);
	}
}
