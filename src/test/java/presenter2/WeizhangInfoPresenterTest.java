package presenter2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Activity;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.calmetec.activities.WeiZhangListActivity;
import cn.callalin.calmetec.entity.CityInputEntity;
import cn.callalin.calmetec.entity.VehicleEntity;
import server.BackendServer;
import start.AppStart;
import vehicle.VehicleRepository;

/**
 * Violation detail data: the violations screen of a car (WeiZhangListActivity with its plate and
 * type) has its presenter query the violation server and shows the car's violations.
 */
@RunWith(RobolectricTestRunner.class)
public class WeizhangInfoPresenterTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void aCarsViolationsAreQueriedAndShown() throws Exception {
        // The car as adding it stores it: with the engine number Beijing's query needs.
        VehicleEntity car = new VehicleEntity();
        car.setCarno("京A12345");
        car.setCarType("02");
        CityInputEntity ein = new CityInputEntity();
        ein.setCarno("京A12345");
        ein.setCarType("02");
        ein.setCityCode("110000");
        ein.setCityName("北京");
        ein.setInputName("ein");
        ein.setInputValue("123456");
        VehicleRepository.getInstance().saveVehicle(car, Arrays.asList(ein));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WeiZhangListActivity.start(caller, "京A12345", "02");
        WeiZhangListActivity activity = Robolectric.buildActivity(WeiZhangListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        View decor = activity.getWindow().getDecorView();
        poll(20000, Duration.ofMillis(200), () -> AppStart.visibleTexts(decor, new ArrayList<String>()).toString().contains("¥400"));
        String shown = AppStart.visibleTexts(decor, new ArrayList<String>()).toString();
        // Its two violations: 3 points, ¥400 in fines, to be dealt with.
        assertTrue(shown, shown.contains("¥400") && shown.contains("去处理"));
    }
}
