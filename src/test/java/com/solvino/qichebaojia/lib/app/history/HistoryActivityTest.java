package com.solvino.qichebaojia.lib.app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.common.serial.SerialDetailActivity;
import com.solvino.qichebaojia.lib.app.history.widget.HistoryViewPager;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.model.entity.db.History;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.history.manager.HistoryManager;
import cn.callalin.android.core.activity.ActivityRouter;
import server.BackendServer;
import start.TestSupport;

/** Browsing history from its route: serials and cars seen on two pages; 清空 clears the page shown. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void awaitLibraryStart() throws InterruptedException {
        TestSupport.awaitLibraryStart();
    }

    private static ListView list(View page) {
        return (ListView) ((ViewGroup) page).getChildAt(0);
    }

    @Test
    public void routeListsSeenSerialsAndCarsAndClearsThePageShown() throws Exception {
        HistoryManager store = HistoryManager.getInstance();
        for (History h : store.getHistoryList()) {
            store.deleteHistory(h.getId());
        }
        SerialEntity langyi = new SerialEntity();
        langyi.setId(101);
        langyi.setName("朗逸");
        // Seen on its page: stored once the page's details arrive, with its price.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SerialDetailActivity.start(caller, langyi, 0);
        TestSupport.bindPlaybackService();
        Robolectric.buildActivity(SerialDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        waitUntil(10000, () -> !store.getHistoryByType(HistoryManager.TYPE_SERIAL).isEmpty());
        CarEntity passat = new CarEntity();
        passat.setId(10201);
        passat.setName("330TSI 精英版");
        passat.setSerialId(102);
        passat.setSerialName("帕萨特");
        store.addCarHistory(passat);

        assertTrue(ActivityRouter.navigate("http://car.nav.callalin.cn/myviewdhistory", false));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        HistoryViewPager pager = find(activity.getWindow().getDecorView(), HistoryViewPager.class);
        ListView serials = list(pager.getChildAt(0));
        ListView cars = list(pager.getChildAt(1));
        waitUntil(10000, () -> serials.getCount() == 1 && cars.getCount() == 1);
        View row = serials.getAdapter().getView(0, null, serials);
        assertEquals("朗逸", ((TextView) row.findViewById(R.id.tv_history_serial_list_item_title)).getText().toString());
        assertEquals("11.49", ((TextView) row.findViewById(R.id.tv_history_serial_list_item_price)).getText().toString());
        assertEquals("帕萨特 330TSI 精英版", cars.getAdapter().getItem(0));

        pager.setCurrentItem(1);
        shadowOf(activity).clickMenuItem(1);
        waitUntil(10000, () -> cars.getCount() == 0);
        assertEquals(1, serials.getCount());
        assertTrue(store.getHistoryByType(HistoryManager.TYPE_CAR).isEmpty());
        assertEquals(1, store.getHistoryByType(HistoryManager.TYPE_SERIAL).size());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
