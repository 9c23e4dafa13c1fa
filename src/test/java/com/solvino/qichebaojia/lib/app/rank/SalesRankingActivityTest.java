package com.solvino.qichebaojia.lib.app.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.common.serial.SerialDetailActivity;
import com.solvino.qichebaojia.lib.model.entity.PriceRange;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.callalin.android.core.activity.ActivityRouter;
import server.BackendServer;
import start.TestSupport;

/** Sales ranking, opened by its route: a tab per tag, 热门 on the user's budget, ranked serials. */
@RunWith(RobolectricTestRunner.class)
public class SalesRankingActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @org.junit.Before
    public void awaitLibraryStart() throws InterruptedException {
        TestSupport.awaitLibraryStart();
    }

    @Test
    public void hotTabRanksTheSerialsOfTheUsersBudget() throws Exception {
        PriceRange.setCurrentPriceRange(new PriceRange(8L, 12L));
        assertTrue(ActivityRouter.navigate("http://car.nav.callalin.cn/hot-sale-list", false));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SalesRankingActivity.class.getName(), intent.getComponent().getClassName());
        SalesRankingActivity activity = Robolectric.buildActivity(SalesRankingActivity.class, intent).setup().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_sales_ranking_viewpager);
        poll(10000, () -> !(pager.getAdapter() == null || pager.getAdapter().getCount() == 0));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("热门", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("SUV", pager.getAdapter().getPageTitle(2).toString());

        RankingTabFragment hot = (RankingTabFragment) ((RankingPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView cars = (RecyclerView) hot.getView().findViewById(R.id.car_recyclerView);
        long end = System.currentTimeMillis() + 10000;
        while ((cars.getAdapter().getItemCount() == 0 || cars.getChildCount() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            cars.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            cars.layout(0, 0, 480, 800);
            Thread.sleep(10);
        }
        // 8–12万: 秦PLUS (4.6) before 卡罗拉 (4.4).
        assertEquals(2, cars.getAdapter().getItemCount());
        View first = cars.getChildAt(0);
        assertEquals("秦PLUS", ((TextView) first.findViewById(R.id.tv_car_name)).getText().toString());

        first.findViewById(R.id.rootView).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SerialDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
