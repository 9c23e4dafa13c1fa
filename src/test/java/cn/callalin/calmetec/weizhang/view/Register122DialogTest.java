package cn.callalin.calmetec.weizhang.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.utils.PreferenceUtils;
import cn.callalin.calmetec.weizhang.activity.SlidingCodeActivity;
import server.BackendServer;

/**
 * 122 registration: name, phone and ID pass the sliding check, register on the site, and the SMS
 * code completes it; the account is saved for the car and the cookie handed on.
 */
@RunWith(RobolectricTestRunner.class)
public class Register122DialogTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    @Test
    public void infoSlidingCheckAndSmsCodeRegisterTheAccount() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Intent> results = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("cn.callalin.calmetec.ACTION_REGISTER_122"));

        final Register122Dialog dialog = new Register122Dialog();
        dialog.setCarNo("沪B67890").setUrl122("http://query.example/122/slide.html").setCityCode("310000");
        dialog.show(activity.getSupportFragmentManager(), "register_122");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.getView().findViewById(R.id.et_name)).setText("李四");
        ((EditText) dialog.getView().findViewById(R.id.et_phone)).setText("13812345678");
        ((EditText) dialog.getView().findViewById(R.id.et_id_code)).setText("11010519491231002x");
        dialog.getView().findViewById(R.id.tv_submit).performClick();
        Intent slide = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlidingCodeActivity.class.getName(), slide.getComponent().getClassName());

        // The 122 page's slider hands its check data back through the sliding page's bridge.
        Intent checked = new Intent(SlidingCodeActivity.ACTION_SUCCESS);
        checked.putExtra("key_check_data", "slide-ok");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(checked);
        final TextView title = dialog.getView().findViewById(R.id.tv_title);
        waitUntil(30000, Duration.ofMillis(100), () -> title.getText().toString().equals("验证码已发送到 138****5678"));

        // The user types the code the registration sent to the phone.
        String code = server.store.entrySet().stream()
                .filter(e -> String.valueOf(e.getKey()).startsWith("violation.122.sms.REG-"))
                .map(e -> String.valueOf(e.getValue())).findFirst().get();
        ((EditText) dialog.getView().findViewById(R.id.et_sms)).setText(code);
        dialog.getView().findViewById(R.id.tv_submit).performClick();

        waitUntil(30000, Duration.ofMillis(100), () -> !results.isEmpty());
        assertTrue(results.get(0).getBooleanExtra("success", false));
        assertTrue(String.valueOf(results.get(0).getStringExtra("cookie")).startsWith("REG-"));
        String saved = PreferenceUtils.getQuery122UserInfo("沪B67890");
        assertTrue(saved, saved != null && saved.startsWith("11010519491231002X|wz"));
    }

    @Test
    public void slidingPageReportsFailureOnlyWhenItReallyCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Intent> failures = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                failures.add(intent);
            }
        }, new IntentFilter(SlidingCodeActivity.ACTION_FAILURE));
        SlidingCodeActivity.start(activity, 4096, "http://query.example/122/slide.html");
        ActivityController<SlidingCodeActivity> page = Robolectric.buildActivity(SlidingCodeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();

        // A rotation rebuilds the page; the check goes on.
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failures.isEmpty());

        page.get().finish();
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failures.size());
        assertEquals(4096, failures.get(0).getIntExtra("request_code", 0));
    }
}
