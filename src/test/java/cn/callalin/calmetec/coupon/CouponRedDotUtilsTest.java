package cn.callalin.calmetec.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Application;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import server.BackendServer;
import cn.callalin.android.core.config.CallalinConfig;

/** Coupon red dot: shown when the newest valid coupon id is greater than the one saved for the slot. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CouponRedDotUtilsTest {

    @Before
    public void setUpApplication() {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
    }

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    private static int fetch(CouponRedDotUtils utils, AtomicInteger dots, String user) throws InterruptedException {
        int before = server.received.size();
        utils.fetchLatestCoupon();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean asked = false;
            for (int i = before; i < server.received.size(); i++) {
                asked |= server.received.get(i).path.equals("/api/open/new-coupon/list.htm")
                        && user.equals(server.received.get(i).param("callalinId"));
            }
            if (asked) {
                // The answer reaches the listener on the main thread some time after the server saw the request.
                int seen = dots.get();
                poll(2000, () -> dots.get() != seen);
                break;
            }
            Thread.sleep(20);
        }
        return dots.get();
    }

    @Test
    public void dotOnlyForACouponNewerThanTheSavedOne() throws Exception {
        AuthUser user = new AuthUser();
        user.setCallalinId("dot-user");
        AccountManager.getInstance().onLoginSuccess(user);
        final AtomicInteger dots = new AtomicInteger();
        CouponRedDotUtils.RedDotListener listener = dots::incrementAndGet;

        CouponRedDotUtils me = new CouponRedDotUtils(CouponRedDotUtils.KEY_ME_COUPON_DOT, listener);
        assertEquals(1, fetch(me, dots, "dot-user"));
        me.updateRedDot();
        assertEquals(1, fetch(me, dots, "dot-user"));
        // The other slot keeps its own last seen id.
        assertEquals(2, fetch(new CouponRedDotUtils(CouponRedDotUtils.KEY_HOME_COUPON_DOT, listener), dots, "dot-user"));
    }

    @Test
    public void noDotWithoutSignIn() throws InterruptedException {
        AccountManager.getInstance().logout();
        final AtomicInteger dots = new AtomicInteger();
        CouponRedDotUtils utils = new CouponRedDotUtils(CouponRedDotUtils.KEY_HOME_COUPON_DOT, dots::incrementAndGet);
        utils.fetchLatestCoupon();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, dots.get());
        assertFalse(utils.hasValidCoupon());
    }
}
