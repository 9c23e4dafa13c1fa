package cn.callalin.calmetec.weizhang.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.utils.PreferenceUtils;
import server.ViolationRoutes;
import server.BackendServer;

/** 122 login: ID number, password and the site's captcha sign in, save the account and hand on the cookie. */
@RunWith(RobolectricTestRunner.class)
public class Login122DialogTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    /** The code the stand-in 122 site drew on the newest captcha it sent. */
    private static String captchaAnswer() {
        Object sent = server.store.get("violation.122.cookie");
        return sent == null ? null : (String) server.store.get("violation.122.captcha.JSESSIONID-" + sent);
    }

    private static Login122Dialog login(Activity activity, String password) throws InterruptedException {
        final Object before = String.valueOf(server.store.get("violation.122.cookie"));
        final Login122Dialog dialog = new Login122Dialog(activity, "京A12345");
        dialog.show();
        waitUntil(15000, () -> !before.equals(String.valueOf(server.store.get("violation.122.cookie"))));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.query_122_login_id_code_input)).setText("110101199001011237");
        ((EditText) dialog.findViewById(R.id.query_122_login_password_input)).setText(password);
        ((EditText) dialog.findViewById(R.id.query_122_login_captcha_input)).setText(captchaAnswer());
        waitUntil(15000, () -> ((android.widget.ImageView) dialog.findViewById(R.id.query_122_login_captcha_image)).getDrawable() != null);
        dialog.findViewById(R.id.query_122_login_submit).performClick();
        return dialog;
    }

    @Test
    public void rightAccountSignsInAndIsSavedForTheCar() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> cookies = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cookies.add(intent.getStringExtra("cookie"));
            }
        }, new IntentFilter("cn.callalin.calmetec.ACTION_LOGIN_122"));

        final Login122Dialog dialog = login(activity, "abc123456");
        waitUntil(15000, () -> !cookies.isEmpty());
        assertFalse(dialog.isShowing());
        assertTrue(cookies.get(0), cookies.get(0).endsWith("-login"));
        assertTrue(PreferenceUtils.getQuery122UserInfo("京A12345").startsWith("110101199001011237|abc123456"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSavedPasswordShownMaskedIsKeptWhenSigningInWithIt() throws Exception {
        // A saved password of 32 characters shows as ********; the user signs in without retyping it.
        String saved = "0123456789abcdef0123456789abcdef";
        java.lang.reflect.Method users = ViolationRoutes.class.getDeclaredMethod("users122", BackendServer.class);
        users.setAccessible(true);
        com.alibaba.fastjson.JSONObject user = ((java.util.Map<String, com.alibaba.fastjson.JSONObject>) users.invoke(null, server)).get("110101199001011237");
        String before = user.getString("password");
        user.put("password", saved);
        try {
            PreferenceUtils.saveQuery122UserInfo("京A12345", "110101199001011237", saved, "张三", "13800000000");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            final Login122Dialog dialog = login(activity, "********");
            waitUntil(15000, () -> !dialog.isShowing());
            assertTrue(PreferenceUtils.getQuery122UserInfo("京A12345").startsWith("110101199001011237|" + saved + "|"));
        } finally {
            user.put("password", before);
        }
    }

    @Test
    public void wrongPasswordKeepsTheDialogWithTheSitesMessage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Login122Dialog dialog = login(activity, "wrong-pass");
        final TextView tips = dialog.findViewById(R.id.query_122_login_error_tips);
        waitUntil(15000, () -> "用户名或密码错误".contentEquals(tips.getText()));
        assertTrue(dialog.isShowing());
    }
}
