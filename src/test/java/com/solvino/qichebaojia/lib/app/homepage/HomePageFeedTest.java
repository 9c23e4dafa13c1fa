package com.solvino.qichebaojia.lib.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.common.serial.SerialDetailActivity;
import com.solvino.qichebaojia.lib.app.common.serial.SerialListActivity;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.history.manager.HistoryManager;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import entrance.EntranceAdapter;
import server.BackendServer;
import start.TestSupport;

/**
 * Home feed rows of the 精选 page: hot serials and hot brands; a brand opens its serials, the price opens the picker;
 * the serials looked at last (each opens its page), the ad banner and the short videos.
 */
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

    @Test
    public void feedShowsTheLastSerialsTheBannerAndShortVideos() throws Exception {
        SerialEntity seen = new SerialEntity();
        seen.setId(202);
        seen.setName("凯美瑞");
        HistoryManager.getInstance().addSerialHistory(seen);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = HomepageTabFactory.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = (RecyclerView) ((ViewGroup) page.getView()).getChildAt(0);
        TestSupport.waitUntil(10000, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            View banner = list.findViewById(R.id.ad_homepage_banner);
            return texts(list).contains("最近浏览") && texts(list).contains("短视频")
                    && banner != null && banner.getVisibility() == View.VISIBLE;
        });
        // The most played seed video first.
        assertTrue(texts(list).contains("新手倒车入库技巧  560次播放"));
        View serialRow = null;
        for (View v : all(list)) {
            if (v instanceof TextView && "凯美瑞".equals(((TextView) v).getText().toString())) {
                serialRow = (View) v.getParent();
            }
        }
        assertNotNull("history row", serialRow);
        serialRow.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SerialDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(202L, ((SerialEntity) started.getSerializableExtra(SerialDetailActivity.EXTRA_SERIAL)).getId());
    }

    @Test
    public void entranceGridShowsANewAdList() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 4));
        EntranceAdapter adapter = new EntranceAdapter(null);
        adapter.setData(Collections.singletonList(new AdItemHandler(0, null, null, null)));
        grid.setAdapter(adapter);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);

        adapter.setData(Arrays.asList(new AdItemHandler(0, null, null, null), new AdItemHandler(0, null, null, null)));
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        assertEquals(2, grid.getChildCount());
    }

    private static List<View> all(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View v : all(root)) {
            if (v instanceof TextView) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }
}
