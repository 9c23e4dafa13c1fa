package app.weizhang.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.callalin.android.sdk.advert.webview.AdWebActivity;
import cn.callalin.calmetec.activities.WeiZhangListActivity;
import cn.callalin.calmetec.ticket.activity.AllCarWzDealActivity;
import cn.callalin.calmetec.entity.CityInputEntity;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.activity.HomeActivity;
import cn.callalin.xiaomi.android.wz.home.view.HomeCarView;
import server.BackendServer;
import start.AppStart;
import start.TestSupport;
import vehicle.VehicleRepository;

/**
 * Home dial grid: the wz home shows the dial slot's entries two to a cell, ad entries with their
 * label; a tap on an ad entry reports the click and opens the ad's page, the 违章代办 entry the cars'
 * violation handling. After a car's violations are queried afresh on its page, the "违章代办" cell counts
 * the records that can be dealt with.
 */
@RunWith(RobolectricTestRunner.class)
public class DialAdapterTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    /** No ad load is left waiting for the main looper when the test ends. */
    @After
    public void awaitAdLoads() throws InterruptedException {
        TestSupport.awaitAdLoads();
    }

    private static boolean clickTracked(String advertId) {
        for (BackendServer.Request r : server.received) {
            if (r.path.equals("/t") && "click".equals(r.param("ev")) && advertId.equals(r.param("aid"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void homeDialsShowTheSlotsEntriesAndATapOpensTheAd() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HomeActivity.launch(caller, "http://wz.nav.callalin.cn/home/view");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        final RecyclerView grid = home.findViewById(R.id.wz__home_dial_view).findViewById(R.id.dial_view);
        waitUntil(60000, Duration.ofMillis(100), () -> grid.getChildCount() == 2
                && AppStart.visibleTexts(grid, new ArrayList<String>()).toString().contains("年检预约"));

        View first = grid.getChildAt(0);
        assertEquals("违章代办", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.tv_ad_tag).getVisibility());
        assertEquals("加油优惠", ((TextView) first.findViewById(R.id.tv_content_down)).getText().toString());
        TextView tag = first.findViewById(R.id.tv_ad_tag_down);
        assertEquals(View.VISIBLE, tag.getVisibility());
        assertEquals("广告", tag.getText().toString());
        View second = grid.getChildAt(1);
        assertEquals("年检预约", ((TextView) second.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.tv_content_down).getVisibility());

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the start opened before
        }
        first.findViewById(R.id.ll_bottom).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdWebActivity.class.getName(), opened.getComponent().getClassName());
        waitUntil(10000, () -> clickTracked("13102"));
        assertTrue(!clickTracked("13101"));

        // The 违章代办 dial opens the stored cars' violation handling.
        first.findViewById(R.id.ll_top).performClick();
        assertEquals(AllCarWzDealActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The home list's first car row, or null. */
    private static HomeCarView findCarRow(View view) {
        if (view instanceof HomeCarView) {
            return (HomeCarView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                HomeCarView row = findCarRow(group.getChildAt(i));
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aFreshQueryOnTheCarsPageCountsItsDealableRecordsOnTheHomeDial() throws Exception {
        // The car as adding it stores it: with the engine number Beijing's query needs.
        VehicleEntity car = new VehicleEntity();
        car.setCarno("京A12345");
        car.setCarType("02");
        CityInputEntity ein = new CityInputEntity();
        ein.setCarno("京A12345");
        ein.setCarType("02");
        ein.setCityCode("110000");
        ein.setCityName("北京");
        ein.setInputName("ein");
        ein.setInputValue("123456");
        VehicleRepository.getInstance().saveVehicle(car, Collections.singletonList(ein));
        final List<Intent> successes = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                successes.add(intent);
            }
        }, new IntentFilter("cn.callalin.calmetec.ACTION_CALMETEC_QUERY_SUCCESS"));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HomeActivity.launch(caller, "http://wz.nav.callalin.cn/home/view");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        final RecyclerView grid = home.findViewById(R.id.wz__home_dial_view).findViewById(R.id.dial_view);
        waitUntil(60000, Duration.ofMillis(100), () -> grid.getChildCount() == 2
                && findCarRow(home.getWindow().getDecorView()) != null);

        // The home's car row opens the car's page; its info tab, with no earlier result cached,
        // queries afresh and lists the records.
        findCarRow(home.getWindow().getDecorView()).performClick();
        WeiZhangListActivity page = Robolectric.buildActivity(WeiZhangListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final View decor = page.getWindow().getDecorView();
        waitUntil(30000, Duration.ofMillis(200), () -> !successes.isEmpty()
                && AppStart.visibleTexts(decor, new ArrayList<String>()).toString().contains("北京市东城区东长安街"));
        assertEquals(2, successes.get(0).getIntExtra("key_extra_data_calmetec_count", -1));
        assertEquals("京A12345", successes.get(0).getStringExtra("key_extra_data_car_no"));

        // The home, open beneath, counts on its "违章代办" cell the records that can be dealt with:
        // Beijing's plates only those without points.
        final TextView badge = grid.getChildAt(0).findViewById(R.id.tv_red_text);
        waitUntil(20000, Duration.ofMillis(100), () -> badge.isShown() && "1".contentEquals(badge.getText()));
    }
}
