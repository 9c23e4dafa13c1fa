package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.ThirdLoginPlatform;
import cn.callalin.android.account.activity.ValidationActivity;
import cn.callalin.android.account.data.LoginModel;
import cn.callalin.android.core.config.CallalinConfig;
import server.BackendServer;

/** Third-party sign-in: a bound QQ account signs in; an unbound one is sent to bind a phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdLoginManagerTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Authorises on the (stand-in) QQ dialog as the given user. */
    private static void authorise(String nickname) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(nickname);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void boundAccountSignsInAndUnboundOneIsSentToBindAPhone() throws Exception {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        assertTrue(ThirdLoginManager.login(activity, 7, new LoginModel("test"), ThirdLoginPlatform.QQ));
        authorise("老司机");
        waitUntil(10000, () -> AccountManager.getInstance().isLogin());
        assertEquals("u1001", AccountManager.getInstance().getCurrentUser().getCallalinId());

        ThirdLoginManager.login(activity, 7, new LoginModel("test"), ThirdLoginPlatform.QQ);
        authorise("新朋友");
        final ShadowActivity shadow = shadowOf(activity);
        waitUntil(10000, () -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        Intent intent = started.intent;
        assertEquals(ValidationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("qq", intent.getStringExtra("__third_party__"));
        assertNotNull(intent.getStringExtra("__open_id__"));
    }
}
