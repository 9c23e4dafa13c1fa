package app.quicklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;
import static start.TestSupport.waitUntil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.account.one_key_login.activity.OneKeyLoginActivity;
import cn.callalin.android.account.one_key_login.model.QuickLoginModel;
import cn.callalin.android.account.activity.ValidationActivity;
import cn.callalin.android.account.one_key_login.view.QuickLoginView;
import server.BackendServer;

/**
 * Carrier one-key login: a China Mobile SIM with a known number opens the one-key screen, else SMS
 * sign-in; a China Telecom SIM goes through the Telecom SDK once the server turns its switch on.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginUtilsTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private static Activity startWithSim(String operator, String number) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator(operator);
        shadowOf(tm).setLine1Number(number);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        poll(10000, () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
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

    @Test
    public void chinaTelecomSimSignsInThroughTheTelecomSdkWhenTheServerSwitchIsOn() throws Exception {
        // The operator turns the switch on on its config server (seeded off).
        BackendServer.start().store.put("config.dx_quick_login", "true");
        Activity activity = startWithSim("46003", "18900001111");
        // The app's first read of the switch fetches it; later reads see the server's value.
        waitUntil(10000, () -> TelecomLoginManager.isSdkEnabled());
        QuickLoginUtils.login(activity, new LoginSmsModel("test"));

        Intent started = nextStarted(activity);
        assertEquals(OneKeyLoginActivity.class.getName(), started.getComponent().getClassName());
        QuickLoginModel model = (QuickLoginModel) started.getSerializableExtra("__quick_login_model__");
        assertFalse("went through the China Mobile SDK", model.isFromMobileQuickLogin());
        assertNotNull(model.getAccessCode());

        OneKeyLoginActivity screen = Robolectric.buildActivity(OneKeyLoginActivity.class, started).setup().get();
        QuickLoginView view = (QuickLoginView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("使用本机号码189****1111一键登录", view.getPhoneNumber().getText().toString());
        assertEquals("《天翼认证服务与隐私协议》", view.getRegChinaMobileAgreement().getText().toString());
        view.getBtnOneKeyLogin().performClick();
        waitUntil(10000, () -> AccountManager.getInstance().getCurrentUser() != null);
        assertEquals("18900001111", AccountManager.getInstance().getCurrentUser().getPhone());
        boolean telecomSent = false;
        for (BackendServer.Request request : BackendServer.start().received) {
            telecomSent |= request.path.equals("/api/open/v3/login/one-key.htm") && "telecom".equals(request.param("operator"));
        }
        assertTrue(telecomSent);
    }
}
