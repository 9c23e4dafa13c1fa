package cn.callalin.android.saturn.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.core.config.AppConfig;
import cn.callalin.android.saturn.data.SaturnRemoteConfig;

/**
 * Suggests finding friends from the contacts: asked once (when remote config "scan_contact" is
 * on); the answer is kept.
 */
public final class ScanManager {
    private static final ScanManager INSTANCE = new ScanManager();

    public static ScanManager getInstance() {
        return INSTANCE;
    }

    public void manualScanOrShowDialog() {
        final SharedPreferences sp = AppConfig.getContext().getSharedPreferences("saturn_scan", Context.MODE_PRIVATE);
        String scanConfig = new SaturnRemoteConfig().getScanConfigData();
        if (sp.contains("answered") || !"true".equalsIgnoreCase(scanConfig)) {
            return;
        }
        Activity activity = AppConfig.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage("是否查找通讯录中的车友？")
                .setPositiveButton("好的", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        sp.edit().putBoolean("answered", true).putBoolean("scan", true).apply();
                    }
                })
                .setNegativeButton("不了", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        sp.edit().putBoolean("answered", true).putBoolean("scan", false).apply();
                    }
                }).show();
    }
}
