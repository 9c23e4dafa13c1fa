package app.calmetec.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Application;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.callalin.sdk.weizhang.utils.WeizhangAdvertUtils;
import cn.callalin.xiaomi.android.wz.R;
import server.BackendServer;
import cn.callalin.android.core.config.CallalinConfig;

/** Insurance-expiry prompt: 1.2 s after a final query that flagged "insurance", the tips dialog asks the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdvertDialogManagerTest {

    @Before
    public void setUpApplication() {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
    }

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    private static Dialog promptAfterQuery(Activity activity, String carNo) {
        WeizhangAdvertUtils.setAdvertType(carNo, "insurance");
        AdvertDialogManager.scheduleAdvertDialog(activity, carNo, "02");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void alreadyRenewedIsSentToTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = promptAfterQuery(activity, "京A12345");
        assertTrue(dialog.isShowing());
        assertTrue(AdvertDialogManager.isInsuranceDialogShown());
        assertNull(WeizhangAdvertUtils.getAdvertType("京A12345"));

        dialog.findViewById(R.id.car_insurance_tips_not_remind).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(AdvertDialogManager.isInsuranceDialogShown());
        poll(10000, () -> server.store.containsKey("violation.insurance.bought.京A12345-02"));
        assertTrue(server.store.containsKey("violation.insurance.bought.京A12345-02"));
    }

    @Test
    public void quoteButtonSwitchesToTheInsuranceTab() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        }, new IntentFilter("action_switch_car_insurance_page"));
        Dialog dialog = promptAfterQuery(activity, "沪B67890");
        dialog.findViewById(R.id.car_insurance_tips_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noPromptWithoutTheInsuranceFlag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowDialog.reset();
        AdvertDialogManager.scheduleAdvertDialog(activity, "粤C00001", "02");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
