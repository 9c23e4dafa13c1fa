package cn.callalin.android.common.daijia;

import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** Designated-driver page: with GPS on, the service page of the current position loads. */
@RunWith(RobolectricTestRunner.class)
public class DaiJiaMainTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void loadsTheServicePageOfTheCurrentPosition() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.904);
        here.setLongitude(116.407);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        DaiJiaMain activity = Robolectric.buildActivity(DaiJiaMain.class).setup().get();
        waitUntil(10000, Duration.ofMillis(50), () -> {
            String url = shadowOf(activity.webView).getLastLoadedUrl();
            return url != null && url.startsWith("http://api.example/daijia.aspx?longitude=116.407&latitude=39.904");
        });
    }
}
