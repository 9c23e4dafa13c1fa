package appuser;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import cn.callalin.android.core.config.CallalinConfig;

/** The install's own id (made once, kept in the "appuser" preferences). */
public final class AppUserHolder {
    private static String appuser;

    private AppUserHolder() {
    }

    public static synchronized String getAppuser() {
        if (appuser == null) {
            SharedPreferences sp = CallalinConfig.getContext().getSharedPreferences("appuser", Context.MODE_PRIVATE);
            appuser = sp.getString("appuser", null);
            if (appuser == null) {
                appuser = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("appuser", appuser).apply();
            }
        }
        return appuser;
    }
}
