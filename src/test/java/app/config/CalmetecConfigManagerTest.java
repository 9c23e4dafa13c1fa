package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.TestSupport.poll;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import cn.callalin.android.core.config.CallalinConfig;
import server.BackendServer;

/** Violation-app remote config: fetched from the datanard service, applied, then announced. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalmetecConfigManagerTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void fetchedConfigIsAppliedAndBroadcast() throws Exception {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
        final AtomicBoolean received = new AtomicBoolean();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.set(true);
            }
        }, new IntentFilter(CalmetecConfigManager.BROADCAST_ACTION_RECEIVE_CONFIG));

        CalmetecConfigManager.getInstance().fetchCalmetecConfig();
        poll(10000, () -> received.get());

        assertTrue("config broadcast", received.get());
        CalmetecConfigManager manager = CalmetecConfigManager.getInstance();
        assertEquals("h5", manager.getInsurance().getType());
        assertEquals("http://datanard.example/insurance/index.html", manager.getInsurance().getUrl());
        // "wz,cmp" is split into the ticket channel list.
        assertTrue(manager.getChecarTicketList().contains("wz"));
        assertTrue(manager.getChecarTicketList().contains("cmp"));
        boolean asked = false;
        for (BackendServer.Request request : BackendServer.start().received) {
            asked |= "/api/open/config/calmetec.htm".equals(request.path);
        }
        assertTrue(asked);
    }
}
