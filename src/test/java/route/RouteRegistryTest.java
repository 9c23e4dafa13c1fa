package route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.android.core.activity.ActivityRouter;
import com.solvino.qichebaojia.lib.app.common.serial.SerialDetailActivity;
import com.solvino.qichebaojia.lib.app.promotion.CarSolbeNixDetailActivity;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePageBase;
import server.BackendServer;

/** The car library's car.nav routes, as LibInitializer registers them. */
@RunWith(RobolectricTestRunner.class)
public class RouteRegistryTest {

    @BeforeClass
    public static void register() {
        BackendServer.start();
        RouteRegistry.register();
    }

    @Test
    public void dealerRouteOpensTheDealerWithItsEntrance() {
        Application from = RuntimeEnvironment.getApplication();
        assertTrue(ActivityRouter.navigate("http://car.nav.callalin.cn/dealer/view?dealerId=88", false));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(CarSolbeNixDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(88L, started.getLongExtra("dealerId", -1));
        assertTrue(started.getSerializableExtra("entrance_page_protocol") instanceof EntrancePageBase);

        // dealerId is required: without it nothing opens and the route reports it.
        assertFalse(ActivityRouter.navigate("http://car.nav.callalin.cn/dealer/view", false));
        assertEquals(null, shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void seriesLinkOfTheVideoPageOpensTheSeries() {
        Application from = RuntimeEnvironment.getApplication();
        assertTrue(ActivityRouter.navigate("http://car.nav.callalin.cn/car-serial/view?serialId=2001&serialName=朗逸", false));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(SerialDetailActivity.class.getName(), started.getComponent().getClassName());
    }
}
