package com.solvino.qichebaojia.lib.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.common.serial.SerialListActivity;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;
import start.TestSupport;

/** Home feed rows of the 精选 page: hot serials and hot brands; a brand opens its serials, the price opens the picker. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFeedTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void awaitLibraryStart() throws InterruptedException {
        TestSupport.awaitLibraryStart();
    }

    @Test
    public void feedShowsHotRowsAndTheirClicksOpenTheirScreens() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = HomepageTabFactory.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = (RecyclerView) ((ViewGroup) page.getView()).getChildAt(0);
        View brandRow = null;
        long end = System.currentTimeMillis() + 10000;
        while (brandRow == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2400);
            brandRow = list.findViewById(R.id.hev_recommend_brand);
            Thread.sleep(10);
        }
        assertNotNull("hot brand row", brandRow);
        assertTrue("hot serial row and brand row", list.getAdapter().getItemCount() >= 2);
        ViewGroup brands = (ViewGroup) brandRow;
        // Four of the catalogue's hot brands (奥迪, 比亚迪, 丰田, then 奥迪 again) and 更多.
        assertEquals(5, brands.getChildCount());

        brands.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SerialListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("比亚迪", ((BrandEntity) started.getSerializableExtra(SerialListActivity.BRAND_ENTITY_KEY)).getName());

        list.findViewById(R.id.tv_price_range).performClick();
        assertEquals(SelectPriceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
