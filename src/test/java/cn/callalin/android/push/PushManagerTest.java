package cn.callalin.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.android.push.activity.PushActivity;
import cn.callalin.android.push.data.PushData;
import cn.callalin.android.push.mipush.MiPushProxy;
import server.BackendServer;

/** Push: the service registers its token and tags with the push server; a click opens and is reported. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    private static boolean sent(String path) {
        return server.received.stream().anyMatch(r -> r.path.equals(path));
    }

    @Test
    public void initRegistersTheTokenAndTags() throws Exception {
        // The app's start initialises the push module.
        waitUntil(10000, Duration.ofMillis(50), () -> PushManager.getInstance().isRegistered() && sent("/api/open/tag/add-normal-tags.htm"));
        BackendServer.Request register = server.received.stream()
                .filter(r -> r.path.equals("/api/open/push-token/register.htm")).reduce((a, b) -> b).get();
        assertEquals("xiaomi", register.param("provider"));
        JSONObject device = ((JSONObject) server.store.get("module.common.json"))
                .getJSONObject("pushUsers").getJSONObject("xiaomi");
        assertTrue(!register.param("pushToken", "").isEmpty() && register.param("pushToken").equals(device.getString("pushToken")));
        assertTrue(device.getJSONArray("tags").contains("h5"));
    }

    private static PushActivity click(String requestId, String url) {
        PushData data = new PushData();
        data.setRequestId(requestId);
        data.setShowUrl(url);
        Intent intent = new Intent().putExtra(PushActivity.PROVIDER_KEY, "xiaomi").putExtra(PushActivity.DATA_KEY, data);
        return Robolectric.buildActivity(PushActivity.class, intent).setup().get();
    }

    private static BackendServer.Request report(String requestId) throws InterruptedException {
        waitUntil(10000, Duration.ofMillis(50), () -> server.received.stream().anyMatch(r -> r.path.equals("/api/open/push/report.htm") && requestId.equals(r.param("requestId"))));
        return server.received.stream().filter(r -> r.path.equals("/api/open/push/report.htm") && requestId.equals(r.param("requestId"))).findFirst().get();
    }

    @Test
    public void aClickOpensItsPageAndIsReported() throws Exception {
        PushActivity activity = click("req-41", "http://web.app.example/news/1");
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        assertEquals(String.valueOf(PushStatus.OPEN.getValue()), report("req-41").param("status"));

        // Nothing to open: the greeting, and the report says so.
        click("req-42", "nowhere");
        assertEquals("祝您天天开心,万事如意", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(PushStatus.ILLEGAL.getValue()), report("req-42").param("status"));
    }

    /** A tap on a MiPush notification: the receiver opens the push page, which opens its link and reports it. */
    @Test
    public void aMiPushNotificationTapOpensItsPageAndIsReported() throws Exception {
        com.xiaomi.mipush.sdk.MiPushMessage message = new com.xiaomi.mipush.sdk.MiPushMessage();
        message.setContent("{\"showUrl\":\"http://web.app.example/news/2\",\"_request_id\":\"req-43\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("type", "clicked").putExtra("message", message));
        waitUntil(10000, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), opened.getComponent().getClassName());
        PushActivity activity = Robolectric.buildActivity(PushActivity.class, opened).setup().get();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        assertEquals(String.valueOf(PushStatus.OPEN.getValue()), report("req-43").param("status"));
    }

    /** MiPush: register turns delivery on, unregister pauses it. */
    @Test
    public void miPushRegisterResumesDeliveryAndUnregisterPausesIt() {
        MiPushProxy proxy = new MiPushProxy();
        proxy.attachContext(RuntimeEnvironment.getApplication());
        SharedPreferences client = RuntimeEnvironment.getApplication().getSharedPreferences("mipush_client", Context.MODE_PRIVATE);
        proxy.unregister();
        assertTrue(client.getBoolean("paused", false));
        proxy.register();
        assertFalse(client.getBoolean("paused", true));
    }

    /** Saved settings: push accepted turns the provider on, declined turns it off (a vivo phone). */
    @Test
    public void savedSettingsTurnTheProviderOnWhenAcceptedAndOffWhenDeclined() {
        PushPreferences.setOsSupportPushProvider(PushPreferences.PROVIDER_VIVO);
        PushPreferences.setPushVersion(1);
        PushManager manager = new PushManager(RuntimeEnvironment.getApplication());
        manager.init();
        manager.saveConfig(false, true, true, false, 0, 0, 0, 0);
        assertFalse(manager.isProviderReady());
        manager.saveConfig(true, true, true, false, 0, 0, 23, 59);
        assertTrue(manager.isProviderReady());
    }
}
