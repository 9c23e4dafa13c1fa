package com.solvino.qichebaojia.lib.app.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;

import com.solvino.qichebaojia.lib.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import server.BackendServer;
import start.TestSupport;

/** Car comparison: two models side by side in the parameter table; "hide same" drops equal rows; 外观/内饰 shows the pair's pictures. */
@RunWith(RobolectricTestRunner.class)
public class CarCompareDetailFragmentTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void awaitLibraryStart() throws InterruptedException {
        TestSupport.awaitLibraryStart();
    }

    @Test
    public void comparedCarsFillTheTableAndHideSameDropsEqualRows() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigurationActivity.start(caller, Arrays.asList("100101", "400101"));
        ConfigurationActivity activity = Robolectric.buildActivity(ConfigurationActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        RecyclerView header = (RecyclerView) activity.findViewById(R.id.rv_configuration_header_cell);
        RecyclerView table = (RecyclerView) activity.findViewById(R.id.rv_configuration);
        poll(10000, () -> !(table.getAdapter() == null || table.getAdapter().getItemCount() == 0));
        assertTrue("both cars in the header", header.getAdapter().getItemCount() >= 2);
        assertTrue(BackendServer.start().received.stream().anyMatch(r -> "/api/open/v3/car/configuration.htm".equals(r.path)
                && "100101,400101".equals(r.param("carIds"))));
        int rows = table.getAdapter().getItemCount();
        assertTrue("the table's rows show below the header", poll(10000, () -> TestSupport.showsText(activity.getWindow().getDecorView(), "一汽丰田")));

        // Both are petrol 2026 saloons: the body, energy and year rows go.
        ((SwitchCompat) activity.findViewById(R.id.switch_configuration_hide_same)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows - 3, table.getAdapter().getItemCount());
    }

    @Test
    public void appearanceTabShowsTheImagesOfTheComparedPair() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigurationActivity.start(caller, Arrays.asList("100101", "400101"));
        ConfigurationActivity activity = Robolectric.buildActivity(ConfigurationActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        int before = BackendServer.start().received.size();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The first pair on the car strip: 奥迪A4L and 卡罗拉, with their pictures.
        assertTrue(poll(10000, () -> BackendServer.start().received.stream().anyMatch(r -> "/api/open/v3/car/compare-image.htm".equals(r.path)
                && "100101".equals(r.param("leftCarId")) && "400101".equals(r.param("rightCarId")))));
        assertTrue(BackendServer.start().received.subList(before, BackendServer.start().received.size()).stream().noneMatch(r -> "/api/open/v3/car/compare-image.htm".equals(r.path)
                && "0".equals(r.param("leftCarId"))));
    }

    @Test
    public void containerShowsTheTableUnderItsTitle() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConfigurationContainerFragment fragment = new ConfigurationContainerFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("key_configuration_car_entity_list", new ArrayList<>(Arrays.asList("100101", "400101")));
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertTrue("the table shows in the container", poll(10000, () -> TestSupport.showsText(fragment.getView(), "一汽丰田")));
        assertTrue(TestSupport.showsText(fragment.getView(), "车型对比(2)"));
    }
}
