package calmetec.weizhang.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.activities.WeiZhangListActivity;
import cn.callalin.calmetec.entity.VehicleEntity;
import server.BackendServer;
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
        VehicleEntity car = VehicleRepository.getInstance().getVehicle("粤C00001", "02");
        if (car == null) {
            car = new VehicleEntity();
            car.setCarno("粤C00001");
            car.setCarType("02");
        }
        car.setCarName("宝马3系 2019款");
        car.setSerialId("147");
        VehicleRepository.getInstance().saveVehicle(car);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WeiZhangListActivity.start(caller, "粤C00001", "02");
        WeiZhangListActivity page = Robolectric.buildActivity(WeiZhangListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        TextView name = page.findViewById(R.id.weizhang_list_car_info_name);
        long end = System.currentTimeMillis() + 15000;
        while (!"宝马3系 2019款".contentEquals(name.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(name.getText().toString(), "宝马3系 2019款".contentEquals(name.getText()));
    }
}
