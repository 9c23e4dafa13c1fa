package com.solvino.qichebaojia.lib.app.newenergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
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

import server.BackendServer;
import start.TestSupport;

/** New-energy tab: hot new-energy brands and the new-energy serials grouped by brand. */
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
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewEnergyFragment fragment = NewEnergyFragment.Companion.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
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
