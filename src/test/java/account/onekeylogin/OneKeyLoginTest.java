package account.onekeylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.quicklogin.QuickLoginUtils;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.activity.ValidationActivity;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.account.one_key_login.activity.OneKeyLoginActivity;
import cn.callalin.android.account.one_key_login.model.QuickLoginModel;
import cn.callalin.android.account.one_key_login.view.QuickLoginView;
import server.BackendServer;

/**
 * Carrier one-key login: the quick-login screen shows the masked number; the one-key button gets
 * the carrier's token for this SIM, the account server signs its number in.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private static QuickLoginView quickLoginView(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return (QuickLoginView) content.getChildAt(0);
    }

    @Test
    public void chinaMobileOneKeySignsTheSimNumberIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number("13800138000");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OneKeyLoginActivity.launch(caller, new QuickLoginModel("138****8000", QuickLoginUtils.OPERATOR_CMCC, true));
        Intent started = shadowOf(caller).getNextStartedActivity();
        OneKeyLoginActivity activity = Robolectric.buildActivity(OneKeyLoginActivity.class, started).setup().get();
        QuickLoginView view = quickLoginView(activity);
        assertEquals("使用本机号码138****8000一键登录", view.getPhoneNumber().getText().toString());
        assertEquals("《中国移动认证服务条款》", view.getRegChinaMobileAgreement().getText().toString());

        view.getBtnOneKeyLogin().performClick();
        poll(15000, () -> AccountManager.getInstance().getCurrentUser() != null);
        AuthUser user = AccountManager.getInstance().getCurrentUser();
        assertNotNull("no one signed in", user);
        assertEquals("13800138000", user.getPhone());
    }

    @Test
    public void theOtherNumberButtonFallsBackToSmsLogin() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OneKeyLoginActivity.launch(caller, new QuickLoginModel("189****0000", QuickLoginUtils.OPERATOR_CTCC, false));
        OneKeyLoginActivity activity = Robolectric.buildActivity(OneKeyLoginActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        QuickLoginView view = quickLoginView(activity);
        assertEquals("使用本机号码189****0000一键登录", view.getPhoneNumber().getText().toString());

        view.getBtnNormalLogin().performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(ValidationActivity.class.getName(), sms.getComponent().getClassName());
        view.getBtnBack().performClick();
        assertTrue(activity.isFinishing());
    }
}
