package cn.callalin.android.core.location;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/** The city of the network address comes back as its division code. */
@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {

    @Test
    public void ipCityNameIsMappedToItsCode() {
        BackendServer.start();
        assertEquals("110000", LocationUtils.getIpCityCode());
    }
}
