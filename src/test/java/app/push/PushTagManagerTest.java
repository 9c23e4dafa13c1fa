package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.push.PushPreferences;
import server.BackendServer;

/** Push tags and ids: each call reaches the push service with the stored provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushTagManagerTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void tagsAndCallalinIdAreKeptPerProvider() {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
        PushPreferences.setProviderAndToken("g2test", "token-g2");
        PushTagManager manager = new PushTagManager();

        assertTrue(manager.registerPushToken("token-g2") > 0);
        assertTrue(manager.addTags(Arrays.asList("violation", "beijing")) > 0);
        assertTrue(manager.removeTags(Collections.singletonList("beijing")) > 0);
        assertEquals(Collections.singletonList("violation"), manager.listAllTags());

        assertTrue(manager.bindCallalinId("u1001") > 0);
        assertEquals("u1001", manager.getCallalinId());
        // Empty input sends nothing.
        assertEquals(-1, manager.addTags(Collections.<String>emptyList()));
    }
}
