package cn.callalin.calmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.callalin.android.common.weizhang.WZsdkService;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.sdk.weizhang.WZManager;
import cn.callalin.sdk.weizhang.provider.WeizhangDataProviderFactory;
import server.BackendServer;

/** SDK boot and update: the boot starts the SDK service, which fetches the city rules at most once per interval. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeizhangUtilsTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    @Before
    public void setUpApplication() {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
    }

    private static int cityRuleRequests() {
        int n = 0;
        for (BackendServer.Request r : server.received) {
            n += r.path.equals("/api/open/city-rule.htm") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void bootStartsTheServiceWhichUpdatesTheCityRulesOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeizhangUtils.initWeizhangSdk();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WZsdkService.class.getName(), started.getComponent().getClassName());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));

        int before = cityRuleRequests();
        Robolectric.buildService(WZsdkService.class, started).create().startCommand(0, 1);
        poll(10000, () -> WZManager.getInstance().getLastUpdateTime() != 0);
        assertTrue(WZManager.getInstance().getLastUpdateTime() > 0);
        assertEquals(before + 1, cityRuleRequests());
        assertNotNull(WeizhangDataProviderFactory.getProvider().getCityRule("310000"));

        // Within the interval the service does not ask again; the user's refresh always does.
        WeizhangUtils.updateWeizhangData(false);
        Thread.sleep(300);
        assertEquals(before + 1, cityRuleRequests());
        Thread thread = new Thread(() -> WeizhangUtils.updateWeizhangData(true));
        thread.start();
        thread.join(10000);
        assertEquals(before + 2, cityRuleRequests());
    }
}
