package cn.callalin.calmetec.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.entity.CityRankEntity;
import cn.callalin.calmetec.weizhang.model.WeizhangRecordModel;
import server.BackendServer;
import start.AppStart;

/** Violation detail: a ranked place shows its address and the place's statistics from the server. */
@RunWith(RobolectricTestRunner.class)
public class CalmetecDetailActivityTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    @Test
    public void aRankedPlaceShowsItsAddressAndAsksForItsStatistics() throws Exception {
        CityRankEntity rank = new CityRankEntity();
        rank.setAddress("北京市东城区东长安街");
        rank.setToken("东长安街");
        rank.setCityCode("110000");
        rank.setCityName("北京");
        rank.setWeizhangCount(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalmetecDetailActivity.class)
                .putExtra(CalmetecDetailActivity.EXTRA_FROM_ACTIVITY, CalmetecDetailActivity.FROM_RANK)
                .putExtra(CalmetecDetailActivity.EXTRA_RANK_DATA, rank);
        CalmetecDetailActivity detail = Robolectric.buildActivity(CalmetecDetailActivity.class, intent).setup().get();
        View decor = detail.getWindow().getDecorView();

        BackendServer.Request stats = null;
        long end = System.currentTimeMillis() + 15000;
        while (stats == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (BackendServer.Request r : server.received) {
                stats = r.path.equals("/api/open/weizhang/place-stats.htm") ? r : stats;
            }
            Thread.sleep(20);
        }
        assertEquals("东长安街", stats.param("token"));
        String shown = AppStart.visibleTexts(decor, new ArrayList<String>()).toString();
        assertTrue(shown, shown.contains("北京市东城区东长安街"));

        // Each rule's share of the place's violations, in percent.
        start.TestSupport.waitUntil(15000, () -> AppStart.visibleTexts(decor, new ArrayList<String>()).toString().contains("累计违章"));
        int shares = 0;
        for (String text : AppStart.visibleTexts(decor, new ArrayList<String>())) {
            if (text.matches("\\d+%")) {
                shares++;
                assertTrue(text, Integer.parseInt(text.substring(0, text.length() - 1)) <= 100);
            }
        }
        assertTrue(shares > 0);
    }

    /** A record tapped on the violation page: its bill's lines, 我要提问 and the place's stars each have their own room. */
    @Test
    public void aRecordShowsItsBillUnderThePlace() throws Exception {
        WeizhangRecordModel record = new WeizhangRecordModel();
        record.setCarNo("京A12345");
        record.setCarType("02");
        record.setCityCode("110000");
        record.setPlace("北京市东城区东长安街");
        record.setTime("2026-11-02 08:15");
        record.setReason("机动车违反禁令标志指示的");
        record.setPunish(200);
        record.setScore(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalmetecDetailActivity.class)
                .putExtra(CalmetecDetailActivity.EXTRA_FROM_ACTIVITY, CalmetecDetailActivity.FROM_RECORD)
                .putExtra(CalmetecDetailActivity.EXTRA_RANK_DATA, record);
        CalmetecDetailActivity detail = Robolectric.buildActivity(CalmetecDetailActivity.class, intent).setup().get();
        View decor = detail.getWindow().getDecorView();
        start.TestSupport.waitUntil(15000, () -> start.TestSupport.showsText(decor, "机动车违反禁令标志指示的"));
        assertTrue(top(decor, R.id.address_danger_start) >= bottom(decor, R.id.address_name));
        assertTrue(top(decor, R.id.my_bill_saturn_ask) >= bottom(decor, R.id.my_bill_status_desc));
    }

    private static int top(View root, int id) {
        int[] at = new int[2];
        root.findViewById(id).getLocationInWindow(at);
        return at[1];
    }

    private static int bottom(View root, int id) {
        return top(root, id) + root.findViewById(id).getHeight();
    }
}
