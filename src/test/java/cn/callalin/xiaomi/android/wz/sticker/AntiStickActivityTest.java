package cn.callalin.xiaomi.android.wz.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.sticker.activity.AntiStickActivity;
import server.BackendServer;

/**
 * 防贴条 (avoid/stick protocol): the map around the device's last position with the ticket spots
 * the server reports near it; tapping a spot centres the map on it and opens its window.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiStickActivityTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    private static void tap(MapView map, Point p) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 4, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y - 4, 0);
        map.dispatchTouchEvent(down);
        map.dispatchTouchEvent(up);
    }

    @Test
    public void spotsNearTheDeviceAreShownAndATapCentresOnOne() throws Exception {
        // The device's last located position (what LocationHelper keeps): by Tian'anmen.
        RuntimeEnvironment.getApplication().getSharedPreferences("__core_location__", Context.MODE_PRIVATE).edit()
                .putLong("lat", Double.doubleToLongBits(39.9100)).putLong("lng", Double.doubleToLongBits(116.4000))
                .putString("cityCode", "110000").putLong("time", System.currentTimeMillis()).commit();
        assertTrue(ActivityRouter.navigate("http://wz.nav.callalin.cn/avoid/stick/view"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AntiStickActivity.class.getName(), started.getComponent().getClassName());
        AntiStickActivity activity = Robolectric.buildActivity(AntiStickActivity.class, started).setup().get();

        boolean asked = poll(15000, () -> server.received.stream()
                .anyMatch(r -> r.path.equals("/api/open/sticker/list.htm") && r.params.get("latitude").startsWith("39.91")));
        assertTrue("the spots near the device were never asked for", asked);
        shadowOf(Looper.getMainLooper()).idle();

        MapView map = (MapView) ((ViewGroup) activity.findViewById(R.id.wz__sticker_map_view)).getChildAt(0);
        map.layout(0, 0, 480, 800);
        assertEquals(39.9100, map.getMap().getMapStatus().target.latitude, 1e-6);
        LatLng spot = new LatLng(39.9087, 116.3975);
        tap(map, map.getMap().getProjection().toScreenLocation(spot));
        shadowOf(Looper.getMainLooper()).idle();
        LatLng centre = map.getMap().getMapStatus().target;
        assertEquals(spot.latitude, centre.latitude, 1e-6);
        assertEquals(spot.longitude, centre.longitude, 1e-6);
    }
}
