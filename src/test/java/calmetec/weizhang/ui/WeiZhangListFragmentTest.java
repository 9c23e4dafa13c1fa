package calmetec.weizhang.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.activities.WeiZhangListActivity;
import cn.callalin.calmetec.ticket.activity.RoadCameraTicketListActivity;
import server.BackendServer;

/**
 * Per-car violation page: after the query the bottom bar sums the car's violations, shows the
 * best-coupon toast, and its deal button opens the proxy-pay selection.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiZhangListFragmentTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void bottomBarSumsTheViolationsAndOpensProxyPay() throws Exception {
        cn.callalin.calmetec.entity.VehicleEntity stored = new cn.callalin.calmetec.entity.VehicleEntity();
        stored.setCarno("京A12345");
        stored.setCarType("02");
        cn.callalin.calmetec.entity.CityInputEntity number = new cn.callalin.calmetec.entity.CityInputEntity();
        number.setCarno("京A12345");
        number.setCarType("02");
        number.setCityCode("110000");
        number.setInputName("ein");
        number.setInputValue("123456");
        vehicle.VehicleRepository.getInstance().saveVehicle(stored, java.util.Collections.singletonList("110000"),
                java.util.Collections.singletonList(number));
        // A signed-in user who claimed the 10-yuan coupon (the other users hold 8 yuan at most).
        cn.callalin.android.account.data.AuthUser user = new cn.callalin.android.account.data.AuthUser();
        user.setCallalinId("u2001");
        user.setAuthToken("token-u2001");
        cn.callalin.android.account.AccountManager.getInstance().onLoginSuccess(user);
        new cn.callalin.calmetec.coupon.data.CouponApi().acceptCoupon("u2001", 1001);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WeiZhangListActivity.start(caller, "京A12345", "02");
        final WeiZhangListActivity page = Robolectric.buildActivity(WeiZhangListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        final TextView count = page.findViewById(R.id.wz__tv_wz_count);
        poll(20000, () -> "2".contentEquals(count.getText()));
        assertEquals(start.AppStart.visibleTexts(page.getWindow().getDecorView(), new java.util.ArrayList<String>()).toString(),
                "2", count.getText().toString());
        assertEquals("¥400", ((TextView) page.findViewById(R.id.wz__tv_wz_fine)).getText().toString());
        assertEquals("3", ((TextView) page.findViewById(R.id.wz__tv_wz_score)).getText().toString());
        final TextView toast = page.findViewById(R.id.calmetec__coupon_toast_text);
        waitUntil(20000, () -> toast.isShown() && toast.getText().toString().contains("最高立减10元"));

        page.findViewById(R.id.wz__tv_wz_deal).performClick();
        Intent deal = shadowOf(page).getNextStartedActivity();
        assertEquals(RoadCameraTicketListActivity.class.getName(), deal.getComponent().getClassName());
        // The proxy-pay quote carries the car's saved engine number.
        Robolectric.buildActivity(RoadCameraTicketListActivity.class, deal).setup();
        final BackendServer backend = BackendServer.start();
        waitUntil(20000, () -> backend.received.stream().anyMatch(r -> r.path.equals("/api/open/wz-deal/query.htm")));
        assertEquals("123456", backend.received.stream().filter(r -> r.path.equals("/api/open/wz-deal/query.htm"))
                .findFirst().get().param("ein"));
    }
}
