package com.solvino.qichebaojia.lib.app.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.askfloorprice.AskPriceActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.callalin.android.core.activity.ActivityRouter;
import route.RouteRegistry;
import server.BackendServer;
import start.TestSupport;

/** The decline-list route opens the price-cut list: biggest cut first; a row's 询底价 asks for that model. */
@RunWith(RobolectricTestRunner.class)
public class PromotionActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
        RouteRegistry.register();
    }

    @Before
    public void awaitLibraryStart() throws InterruptedException {
        TestSupport.awaitLibraryStart();
    }

    @Test
    public void declineListShowsTheCutsAndAsksThePrice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ActivityRouter.navigate("http://car.nav.callalin.cn/decline-list", false));
        Intent intent = shadowOf(app).getNextStartedActivity();
        PromotionActivity activity = Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
        final ListView list = findList(activity.getWindow().getDecorView());
        waitUntil(10000, () -> list.getAdapter().getCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
        View row = list.getChildAt(0);
        // 奥迪A4L 45 TFSI: 392800 less 6 % is 369200, a cut of 23600.
        assertEquals("奥迪A4L 2026款 45 TFSI quattro 臻选型", ((TextView) row.findViewById(R.id.tv_promotion_item_car_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_promotion_item_car_down_price)).getText().toString().startsWith("直降 2.36"));
        assertEquals("3个优惠经销商", ((TextView) row.findViewById(R.id.tv_promotion_item_dealer_count)).getText().toString());

        row.findViewById(R.id.tv_promotion_item_car_ask_price).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(AskPriceActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(100102L, ask.getLongExtra("car_id", 0));
        // The ask for a model stays open and names it.
        AskPriceActivity asking = Robolectric.buildActivity(AskPriceActivity.class, ask).setup().get();
        assertFalse(asking.isFinishing());
        waitUntil(10000, () -> TestSupport.showsText(asking.getWindow().getDecorView(), "奥迪A4L 2026款 45 TFSI quattro 臻选型"));
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
