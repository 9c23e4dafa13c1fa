package calmetec.weizhang.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Activity;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.activities.WeiZhangListActivity;
import cn.callalin.calmetec.entity.VehicleEntity;
import server.BackendServer;
import start.AppStart;
import vehicle.VehicleRepository;

/** Car card: the info tab's card shows the model stored for the car. */
@RunWith(RobolectricTestRunner.class)
public class WeiZhangInfoFragmentTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void carCardShowsTheStoredModel() throws Exception {
        VehicleEntity car = new VehicleEntity();
        car.setCarno("粤C00001");
        car.setCarType("02");
        car.setCarName("宝马3系 2019款");
        car.setSerialId("147");
        VehicleRepository.getInstance().saveVehicle(car, new ArrayList<String>(), new ArrayList<cn.callalin.calmetec.entity.CityInputEntity>());
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WeiZhangListActivity.start(caller, "粤C00001", "02");
        WeiZhangListActivity page = Robolectric.buildActivity(WeiZhangListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        poll(30000, Duration.ofMillis(200), () -> {
            TextView shown = page.findViewById(R.id.weizhang_list_car_info_name);
            return shown != null && shown.isShown() && "宝马3系 2019款".contentEquals(shown.getText());
        });
        TextView name = page.findViewById(R.id.weizhang_list_car_info_name);
        assertTrue(AppStart.visibleTexts(page.getWindow().getDecorView(), new ArrayList<String>()).toString(),
                name != null && name.isShown() && "宝马3系 2019款".contentEquals(name.getText()));
    }
}
