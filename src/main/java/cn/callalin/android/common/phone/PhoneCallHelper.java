package cn.callalin.android.common.phone;

import android.content.Intent;
import android.net.Uri;

import cn.callalin.android.common.chexianjisuan.constants.InsuranceHotline;
import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.hotline.HotlineManager;

/** Dials hotlines. */
public final class PhoneCallHelper {
    private static final PhoneCallHelper INSTANCE = new PhoneCallHelper();

    private PhoneCallHelper() {
    }

    public static PhoneCallHelper getInstance() {
        return INSTANCE;
    }

    /** The number of a hotline given by its key or value. */
    public static String getPhoneNumber(String name) {
        InsuranceHotline hotline = InsuranceHotline.find(name);
        return HotlineManager.getInstance().get(hotline != null ? hotline.getKey() : name);
    }

    /** Opens the dialer with the number; the event names the hotline in the log. */
    public void call(String number, String event) {
        if (number == null || number.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        android.util.Log.i("PhoneCallHelper", "call " + event + ": " + number);
        CallalinConfig.getContext().startActivity(intent);
    }
}
