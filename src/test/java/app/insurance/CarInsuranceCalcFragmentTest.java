package app.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.views.CarInsuranceTableView;
import server.BackendServer;
import vehicle.VehicleRepository;

/** Car insurance tab: without an h5 config the native table quotes the car of the arguments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarInsuranceCalcFragmentTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void nativeTableQuotesTheCarOfTheArguments() throws Exception {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
        VehicleEntity car = new VehicleEntity();
        car.setCarno("京B54321");
        car.setCarType("02");
        car.setBuyPrice(15f);
        car.setBuyYear(String.valueOf(java.time.Year.now().getValue()));
        VehicleRepository.getInstance().saveVehicle(car);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CarInsuranceCalcFragment fragment = new CarInsuranceCalcFragment();
        Bundle args = new Bundle();
        args.putString(CarInsuranceCalcFragment.ARG_CAR_NO, "京B54321");
        args.putString(CarInsuranceCalcFragment.ARG_CAR_TYPE, "02");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TableLayout table = null;
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            CarInsuranceTableView view = activity.findViewById(R.id.view_car_insurance);
            table = view == null ? null : (TableLayout) view.getChildAt(0);
            if (table != null && table.getChildCount() > 0) {
                break;
            }
            Thread.sleep(10);
        }
        // Header plus the three plans, sorted 热门, 全面, 基本.
        assertEquals(4, table.getChildCount());
        TableRow hot = (TableRow) table.getChildAt(1);
        assertEquals("热门方案", ((TextView) hot.getChildAt(0)).getText().toString());
        // 950 + 150000 × 2.5 % = 4700 yuan for a car of this year.
        assertEquals("4700元", ((TextView) hot.getChildAt(2)).getText().toString());
        boolean quoted = false;
        for (BackendServer.Request request : BackendServer.start().received) {
            quoted |= "/api/open/insurance/quote.htm".equals(request.path) && "京B54321".equals(request.param("carNo"));
        }
        assertTrue(quoted);
    }
}
