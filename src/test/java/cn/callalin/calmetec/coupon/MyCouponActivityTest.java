package cn.callalin.calmetec.coupon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import server.BackendServer;
import start.AppStart;

/** My coupons: the signed-in user's screen opens on the valid tab with that user's coupons. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void validCouponsOfTheUserAreListed() throws Exception {
        AuthUser user = new AuthUser();
        user.setCallalinId("coupon-screen");
        AccountManager.getInstance().onLoginSuccess(user);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MyCouponActivity.Companion.start(caller, false);
        MyCouponActivity screen = Robolectric.buildActivity(MyCouponActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        View decor = screen.getWindow().getDecorView();
        poll(15000, () -> AppStart.visibleTexts(decor, new ArrayList<String>()).toString().contains("新人代缴券"));
        String shown = AppStart.visibleTexts(decor, new ArrayList<String>()).toString();
        assertTrue(shown, shown.contains("新人代缴券") && shown.contains("罚单代缴券"));
    }
}
