package com.solvino.qichebaojia.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.TestSupport.poll;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import start.TestSupport;

/** Remote switches: server values over the wz host's built-in ones, and basic mode over both. */
@RunWith(RobolectricTestRunner.class)
public class MaicheRemoteConfigTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @org.junit.Before
    public void awaitLibraryStart() throws InterruptedException {
        TestSupport.awaitLibraryStart();
    }

    @Test
    public void serverValuesOverrideTheHostDefaultsAndBasicModeTurnsFeaturesOff() throws Exception {
        MaicheRemoteConfig config = MaicheRemoteConfig.getInstance();
        // The wz host (driving-test / violation provider) has news and phone calls off; the server turns them on.
        assertFalse(config.showNews());
        SharedPreferences remote = RuntimeEnvironment.getApplication().getSharedPreferences("__remote_config__", Context.MODE_PRIVATE);
        poll(10000, () -> config.showNews() && config.showPhoneCall() && remote.contains(MaicheRemoteConfig.KEY_SHOW_BASIC_MODE));
        assertTrue(config.showNews());
        // No server value: the host's own stays.
        assertFalse(config.showCarSelectionGearbox());
        assertEquals("http://api.carprice.example", config.getHost());
        assertTrue(config.showUsedCar());

        remote.edit().putString(MaicheRemoteConfig.KEY_SHOW_BASIC_MODE, "true").commit();
        assertFalse(config.showUsedCar());
        assertFalse(config.showNews());
        assertFalse(config.showAdvert());
        assertEquals(0, config.showBundle());
        // Basic mode does not gate the phone call switch.
        assertTrue(config.showPhoneCall());
    }
}
