package calmetec.weizhang.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.callalin.calmetec.activities.WeiZhangListActivity;
import cn.callalin.calmetec.entity.VehicleEntity;
import server.BackendServer;
import start.AppStart;
import vehicle.VehicleRepository;

/**
 * Owners' community tab of the per-car violation page: it lists the community questions about the
 * car's series, and follows the page when it switches to another car.
 */
@RunWith(RobolectricTestRunner.class)
public class CarFriendSaturnFragmentTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private static void storeCar(String carNo, String serialId) {
        VehicleEntity car = new VehicleEntity();
        car.setCarno(carNo);
        car.setCarType("02");
        car.setSerialId(serialId);
        VehicleRepository.getInstance().saveVehicle(car);
    }

    private static String shown(View view) {
        return AppStart.visibleTexts(view, new ArrayList<String>()).toString();
    }

    private static TextView tab(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = tab(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void communityTabListsTheQuestionsOfTheCarsSeriesAndFollowsACarSwitch() throws Exception {
        storeCar("京A12345", "2002");
        storeCar("京B67890", "2001");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WeiZhangListActivity.start(caller, "京A12345", "02");
        ActivityController<WeiZhangListActivity> controller = Robolectric.buildActivity(WeiZhangListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        WeiZhangListActivity page = controller.get();
        tab(page.getWindow().getDecorView(), "车友社区").performClick();
        final View community = owners(page).getView();

        waitUntil(20000, () -> shown(community).contains("朗逸压线扣分吗？"));
        assertFalse(shown(community), shown(community).contains("闯红灯被拍了怎么处理？"));
        assertFalse(shown(community), shown(community).contains("异地违章能在本地处理吗？"));

        Intent other = new Intent(page, WeiZhangListActivity.class);
        other.putExtra("car_no", "京B67890");
        other.putExtra("car_type", "02");
        controller.newIntent(other);
        waitUntil(20000, () -> shown(community).contains("闯红灯被拍了怎么处理？"));
        assertTrue(shown(community), shown(community).contains("朗逸压线扣分吗？"));
        assertFalse(shown(community), shown(community).contains("异地违章能在本地处理吗？"));
    }

    private static CarFriendSaturnFragment owners(WeiZhangListActivity page) {
        List<Fragment> fragments = page.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof WeiZhangListFragment) {
                return ((WeiZhangListFragment) f).getOwnersFragment();
            }
        }
        return null;
    }
}
