package app.quicklogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.account.one_key_login.activity.OneKeyLoginActivity;
import cn.callalin.android.account.one_key_login.model.QuickLoginModel;
import cn.callalin.android.account.activity.ValidationActivity;

/** Carrier one-key login: a China Mobile SIM with a known number opens the one-key screen; else SMS sign-in. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginUtilsTest {

    private static Activity startWithSim(String operator, String number) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator(operator);
        shadowOf(tm).setLine1Number(number);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        Intent started = null;
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(10);
        }
        return started;
    }

    @Test
    public void chinaMobileNumberOpensOneKeyLoginElseSmsSignIn() throws Exception {
        Activity activity = startWithSim("46000", "13800138000");
        QuickLoginUtils.login(activity, new LoginSmsModel("test"));

        Intent started = nextStarted(activity);
        assertEquals(OneKeyLoginActivity.class.getName(), started.getComponent().getClassName());
        QuickLoginModel model = (QuickLoginModel) started.getSerializableExtra("__quick_login_model__");
        assertEquals("138****8000", model.getSecurityPhone());

        // Without a known number on the SIM: the SMS sign-in screen.
        shadowOf((TelephonyManager) activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(null);
        QuickLoginUtils.login(activity, new LoginSmsModel("test"));
        assertEquals(ValidationActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
