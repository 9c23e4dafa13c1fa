package cn.callalin.android.common.weizhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.TestSupport.showsText;
import static start.TestSupport.waitUntil;

import android.content.Intent;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.data.WeizhangManager;
import server.BackendServer;

/** Traffic-violation query of a stored car: the first answer counts its violations, the same answer again none new. */
@RunWith(RobolectricTestRunner.class)
public class WeizhangListTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private static String refresh(WeizhangList list) throws InterruptedException {
        ShadowToast.reset();
        list.refreshData();
        waitUntil(10000, Duration.ofMillis(50), () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void queryCountsNewViolationsOnce() throws Exception {
        Car car = new Car();
        car.setCarNumberPrefix("京");
        car.setCarNumber("A12345");
        car.setSearchCarType("02");
        car.setJiaoGuanJu("北京");
        car.updateParam("ein", "123456");
        WeizhangManager.getInstance().addCar(car);
        // A car never queried is queried as the list opens.
        ShadowToast.reset();
        WeizhangList list = Robolectric.buildActivity(WeizhangList.class,
                new Intent().putExtra("__car_number__", "京A12345")).setup().get();
        waitUntil(10000, Duration.ofMillis(50), () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("2条违章", ShadowToast.getTextOfLatestToast());
        assertEquals(2, WeizhangManager.getInstance().getCars().get(0).getWeizhangList().size());
        // The rows show in the room the car's buttons and totals leave.
        String place = WeizhangManager.getInstance().getCars().get(0).getWeizhangList().get(0).getPlace();
        waitUntil(10000, Duration.ofMillis(50), () -> showsText(list.weizhangListView, place));
        assertTrue(list.resultContainer.getHeight() > 0);
        assertEquals("没有新的违章信息", refresh(list));
    }
}
