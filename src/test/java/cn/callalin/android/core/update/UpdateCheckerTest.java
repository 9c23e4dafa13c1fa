package cn.callalin.android.core.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/** App self-update: a newer version on the server is reported and its update page opens. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void newerVersionIsReportedAndItsPageOpens() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicReference<Boolean> newer = new AtomicReference<>();
        final AtomicReference<CheckUpdateInfo> offer = new AtomicReference<>();
        UpdateChecker.UpdateCheckCallback callback = (isNewer, info) -> {
            newer.set(isNewer);
            offer.set(info);
        };
        UpdateChecker.getInstance().checkUpdate(callback);
        waitUntil(10000, Duration.ofMillis(50), () -> newer.get() != null && shadowOf(host).peekNextStartedActivity() != null);
        assertTrue(newer.get());
        assertTrue(callback != null); // held: the checker keeps only a weak reference
        assertEquals("1.1.0", offer.get().getVersion());
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(UpdateInfoActivity.class.getName(), page.getComponent().getClassName());
        Robolectric.buildActivity(UpdateInfoActivity.class, page).setup();
    }
}
