package cn.callalin.android.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/** A remote switch reads the local copy and, from the first read on, the server's value. */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void firstReadFetchesTheServerValueForLaterReads() throws Exception {
        RemoteConfigManager remote = RemoteConfigManager.getInstance();
        assertNull(remote.getConfigValue("saturn_ask_coin_list"));
        String value = null;
        for (int i = 0; i < 100 && value == null; i++) {
            Thread.sleep(50);
            value = remote.getConfigValue("saturn_ask_coin_list");
        }
        assertEquals("[0,5,10,20,50]", value);
    }
}
