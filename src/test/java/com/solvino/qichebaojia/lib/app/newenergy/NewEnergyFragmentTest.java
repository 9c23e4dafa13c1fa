package com.solvino.qichebaojia.lib.app.newenergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solvino.qichebaojia.lib.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.callalin.android.core.activity.ActivityRouter;

import server.BackendServer;
import start.TestSupport;

/** New-energy tab, opened by its route: hot new-energy brands and the new-energy serials grouped by brand. */
@RunWith(RobolectricTestRunner.class)
public class NewEnergyFragmentTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void awaitLibraryStart() throws InterruptedException {
        TestSupport.awaitLibraryStart();
    }

    @Test
    public void tabListsNewEnergyBrandsAndItsHotBrandsOpenTheBrand() throws Exception {
        assertTrue(ActivityRouter.navigate("http://car.nav.callalin.cn/newenergy", false));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewEnergyActivity activity = Robolectric.buildActivity(NewEnergyActivity.class, intent).setup().get();
        assertEquals("新能源", activity.getTitle().toString());
        View root = activity.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.rv_new_energy);
        ViewGroup hot = (ViewGroup) root.findViewById(R.id.hev_new_energy_hot_brand);
        poll(10000, () -> !(list.getAdapter() == null || list.getAdapter().getItemCount() == 0 || hot.getChildCount() == 0));
        assertNotNull(list.getAdapter());
        // 奥迪, 比亚迪 and 大众 have new-energy serials; 丰田 has none.
        assertEquals(3, hot.getChildCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_new_energy_hot_brand_container).getVisibility());
        assertEquals(true, list.getAdapter().getItemCount() >= 3);

        hot.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrandNewEnergyActivity.class.getName(), started.getComponent().getClassName());
    }
}
