package weizhang.violation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static start.TestSupport.waitUntil;

import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import cn.callalin.calmetec.weizhang.model.StepQueryModel;
import cn.callalin.calmetec.weizhang.model.WeiZhangQueryModel;
import cn.callalin.calmetec.weizhang.request.FragmentRef;
import cn.callalin.calmetec.weizhang.view.CaptchaDialog;
import cn.callalin.xiaomi.android.wz.R;
import server.BackendServer;
import cn.callalin.android.core.config.CallalinConfig;

/** Violation query engine: a plate's query answers its stored violations, through the captcha dialog where the site asks for one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViolationManagerTest {

    @Before
    public void setUpApplication() {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
    }

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    private static Fragment hostFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "info").commitNow();
        return fragment;
    }

    private static StepQueryModel car(String carNo, String cityCode, String key, String value) {
        StepQueryModel model = new StepQueryModel();
        model.setCarNo(carNo);
        model.setCarType("02");
        model.setCityCode(cityCode);
        model.setParams(key == null ? Collections.<String, String>emptyMap() : Collections.singletonMap(key, value));
        return model;
    }

    private static AtomicReference<WeiZhangQueryModel> query(Fragment fragment, StepQueryModel model) {
        final AtomicReference<WeiZhangQueryModel> got = new AtomicReference<>();
        ViolationManager.queryViolation(model, new FragmentRef<Fragment, WeiZhangQueryModel>(fragment) {
            @Override
            public void deliver(WeiZhangQueryModel result) {
                got.set(result);
            }
        }, true);
        return got;
    }

    private static String latestCaptchaAnswer() {
        int newest = 0;
        for (String key : server.store.keySet()) {
            if (key.startsWith("violation.wz.captcha.wz")) {
                newest = Math.max(newest, Integer.parseInt(key.substring("violation.wz.captcha.wz".length())));
            }
        }
        return (String) server.store.get("violation.wz.captcha.wz" + newest);
    }

    @Test
    public void queryAnswersThePlatesViolationsAndCachesThem() throws Exception {
        Fragment fragment = hostFragment();
        final AtomicReference<WeiZhangQueryModel> got = query(fragment, car("京A12345", "110000", "ein", "123456"));
        waitUntil(20000, () -> got.get() != null);

        WeiZhangQueryModel model = got.get();
        assertTrue(model.isSuccess());
        assertEquals(2, model.getRecordList().size());
        assertEquals("北京市东城区东长安街", model.getRecordList().get(0).getAddress());
        assertEquals(200, model.getRecordList().get(0).getFine());
        assertNotNull(ViolationManager.getCachedModel("京A12345", "02", "110000", 2));
        BackendServer.Request sent = null;
        for (BackendServer.Request r : server.received) {
            if (r.path.equals("/api/open/violation/query.htm")) {
                sent = r;
            }
        }
        assertEquals("123456", sent.param("ein"));
    }

    @Test
    public void captchaDialogAsksAgainOnAWrongCodeAndGoesOnWithTheRightOne() throws Exception {
        Fragment fragment = hostFragment();
        final AtomicReference<WeiZhangQueryModel> got = query(fragment, car("沪B67890", "310000", "vin", "654321"));
        waitUntil(20000, () -> ShadowDialog.getLatestDialog() instanceof CaptchaDialog && ShadowDialog.getLatestDialog().isShowing());
        final Dialog dialog = ShadowDialog.getLatestDialog();

        ((EditText) dialog.findViewById(R.id.captcha_input)).setText("0000");
        dialog.findViewById(R.id.captcha_submit).performClick();
        final TextView tips = dialog.findViewById(R.id.captcha_error_tips);
        waitUntil(20000, () -> "请输入正确的验证码".contentEquals(tips.getText()));
        assertTrue(dialog.isShowing());
        // A wrong code refreshes the picture; the user types the new one once it shows.
        final android.view.View refresh = dialog.findViewById(R.id.captcha_refresh_image);
        waitUntil(20000, refresh::isEnabled);

        ((EditText) dialog.findViewById(R.id.captcha_input)).setText(latestCaptchaAnswer());
        dialog.findViewById(R.id.captcha_submit).performClick();
        waitUntil(20000, () -> got.get() != null);
        assertTrue(got.get().isSuccess());
        assertEquals(1, got.get().getRecordList().size());
        assertEquals(6, got.get().getRecordList().get(0).getScore());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void missingEngineNumberIsAFailedQuery() throws Exception {
        Fragment fragment = hostFragment();
        final AtomicReference<WeiZhangQueryModel> got = query(fragment, car("京A12345", "110000", null, null));
        waitUntil(20000, () -> got.get() != null);
        assertFalse(got.get().isSuccess());
        assertEquals(1, got.get().getDialogType());
    }
}
