package cn.callalin.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.android.push.activity.PushActivity;
import cn.callalin.android.push.data.PushData;
import server.BackendServer;

/** Push: the service registers its token and tags with the push server; a click opens and is reported. */
@RunWith(RobolectricTestRunner.class)
// The wz Application is not in the build yet: the host start that area B needs (CallalinConfig) is made here.
@Config(application = android.app.Application.class)
public class PushManagerTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    @Before
    public void startHost() {
        cn.callalin.android.core.config.CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
        cn.callalin.android.common.module.CommonModule.init(); // as the wz start (initCommonModule) does
    }

    private static boolean sent(String path) {
        return server.received.stream().anyMatch(r -> r.path.equals(path));
    }

    /** The manifest values the host app gives MiPush and PushActivity (requested for the manifest; set here until merged). */
    private static void hostManifest() {
        android.content.pm.ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new android.os.Bundle();
        }
        if (!info.metaData.containsKey("MI_PUSH_APP_ID")) {
            info.metaData.putString("MI_PUSH_APP_ID", "_YOUR_MI_PUSH_APP_ID");
            info.metaData.putString("MI_PUSH_APP_KEY", "_YOUR_MI_PUSH_APP_KEY");
        }
    }

    @Test
    public void initRegistersTheTokenAndTags() throws Exception {
        hostManifest();
        PushManager.getInstance().init();
        waitUntil(10000, Duration.ofMillis(50), () -> PushManager.getInstance().isRegistered() && sent("/api/open/tag/add-normal-tags.htm"));
        BackendServer.Request register = server.received.stream()
                .filter(r -> r.path.equals("/api/open/push-token/register.htm")).reduce((a, b) -> b).get();
        assertEquals(PushPreferences.getPushToken(), register.param("pushToken"));
        assertEquals("xiaomi", register.param("provider"));
        JSONObject device = ((JSONObject) server.store.get("areaB.areaB-common.json"))
                .getJSONObject("pushUsers").getJSONObject("xiaomi");
        assertTrue(device.getJSONArray("tags").contains("h5"));
    }

    private static PushActivity click(String requestId, String url) {
        PushData data = new PushData();
        data.setRequestId(requestId);
        data.setShowUrl(url);
        Intent intent = new Intent().putExtra(PushActivity.PROVIDER_KEY, "xiaomi").putExtra(PushActivity.DATA_KEY, data);
        org.robolectric.android.controller.ActivityController<PushActivity> controller = Robolectric.buildActivity(PushActivity.class, intent);
        controller.get().setTheme(cn.callalin.xiaomi.android.wz.R.style.push_translucent); // the theme requested for its manifest entry
        return controller.setup().get();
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
}
