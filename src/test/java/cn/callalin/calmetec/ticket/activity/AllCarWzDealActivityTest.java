package cn.callalin.calmetec.ticket.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.callalin.android.core.activity.ActivityRouter;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.activities.WeiZhangListActivity;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.weizhang.model.StepQueryModel;
import cn.callalin.calmetec.weizhang.model.WeiZhangQueryModel;
import cn.callalin.calmetec.weizhang.request.FragmentRef;
import server.BackendServer;
import vehicle.VehicleRepository;
import weizhang.violation.ViolationManager;

/**
 * All cars' handling list, opened by the violation-handle url: each stored car with its queried count and fine; a
 * car with records opens proxy pay, one without its violation page.
 */
@RunWith(RobolectricTestRunner.class)
public class AllCarWzDealActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void aQueriedCarIsListedWithItsViolationsAndOpensProxyPay() throws Exception {
        if (!VehicleRepository.getInstance().hasCar("京A12345", "02")) {
            VehicleEntity car = new VehicleEntity();
            car.setCarno("京A12345");
            car.setCarType("02");
            VehicleRepository.getInstance().saveVehicle(car);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "info").commitNow();
        StepQueryModel model = new StepQueryModel();
        model.setCarNo("京A12345");
        model.setCarType("02");
        model.setCityCode("110000");
        model.setParams(Collections.singletonMap("ein", "123456"));
        final AtomicReference<WeiZhangQueryModel> got = new AtomicReference<>();
        ViolationManager.queryViolation(model, new FragmentRef<Fragment, WeiZhangQueryModel>(fragment) {
            @Override
            public void deliver(WeiZhangQueryModel result) {
                got.set(result);
            }
        }, true);
        waitUntil(20000, () -> got.get() != null);

        // A second car, never queried, has no records.
        VehicleEntity other = new VehicleEntity();
        other.setCarno("京B54321");
        other.setCarType("02");
        VehicleRepository.getInstance().saveVehicle(other);

        // The home's 违章代办 dial (and the 代缴 coupon) name this url.
        ActivityRouter.navigate("http://wz.nav.example/violation-handle/list/view");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AllCarWzDealActivity.class.getName(), opened.getComponent().getClassName());
        final AllCarWzDealActivity list = Robolectric.buildActivity(AllCarWzDealActivity.class, opened).setup().get();
        final ListView rows = list.findViewById(R.id.list_view);
        waitUntil(20000, () -> rows.getAdapter() != null);
        rowOf(rows, "京B54321").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WeiZhangListActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        View row = rowOf(rows, "京A12345");
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("¥400", ((TextView) row.findViewById(R.id.tv_fine)).getText().toString());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RoadCameraTicketListActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    private static View rowOf(ListView rows, String carNo) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View candidate = rows.getAdapter().getView(i, null, rows);
            if (carNo.contentEquals(((TextView) candidate.findViewById(R.id.tv_car_no)).getText())) {
                return candidate;
            }
        }
        return null;
    }
}
