package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.activity.HomeActivity;
import cn.callalin.xiaomi.android.wz.activity.StartScreenActivity;
import server.BackendServer;

/**
 * The wz app's start: WeiZhangApplication (made by Robolectric from the manifest), the splash
 * (StartScreenActivity) with its inline ad or, on the first run, its guide pages, then HomeActivity,
 * whose texts and PNG (target/screenshots/wz.png) the ad path writes after the home page's first load.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WzStartTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    /** No ad load is left waiting for the main looper when the test ends. */
    @After
    public void awaitAdLoads() throws InterruptedException {
        TestSupport.awaitAdLoads();
    }

    @Before
    public void grantStartPermissions() {
        // The splash asks for these; granted, the answer comes at once instead of from a prompt.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Advances the main looper's clock step by step until the activity starts another one. */
    static Intent nextStarted(Activity activity, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void splashShowsTheAdThenGoesHome() throws Exception {
        // A launch has finished before, so no guide: the ad path.
        RuntimeEnvironment.getApplication().getSharedPreferences("wz_startup", Context.MODE_PRIVATE)
                .edit().putString("version_name", "1.0").commit();

        StartScreenActivity splash = AppStart.launch("wz", StartScreenActivity.class);
        ViewGroup adLayout = (ViewGroup) splash.findViewById(R.id.layout);
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.view_pager).getVisibility());
        assertTrue(adLayout.getChildAt(0) instanceof AdView);

        // The ad is dismissed when its time is up, or the 3 s fallback fires when none loaded.
        Intent next = nextStarted(splash, 20000);
        assertNotNull("the splash never opened home", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Home, on the tab the splash names, after its first load (the server's link row and dials).
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        View decor = home.getWindow().getDecorView();
        ViewGroup dials = (ViewGroup) home.findViewById(R.id.dial_view);
        // The weather banner's ad view rebuilds its pager once slot 75's ad has loaded.
        ViewGroup banner = (ViewGroup) home.findViewById(R.id.wz__home_ad_container);
        TestSupport.poll(60000, Duration.ofMillis(100), () -> dials.getChildCount() > 0
                && AppStart.visibleTexts(decor, new ArrayList<String>()).contains("违章排行榜")
                && banner.getChildCount() > 0
                && banner.getChildAt(0).findViewById(R.id.adsdk__ad_view_container).getWidth() == decor.getWidth());
        List<String> texts = AppStart.show("wz", "wz", home);
        assertTrue(texts.toString(), texts.contains("违章排行榜") && dials.getChildCount() > 0);
        // Its pager fills the banner's width, at the slot's 2:1.
        View bannerPager = ((AdView) banner.getChildAt(0)).findViewById(R.id.adsdk__ad_view_container);
        assertEquals(decor.getWidth(), bannerPager.getWidth());
        assertEquals(decor.getWidth() / 2, bannerPager.getHeight());
    }

    @Test
    public void firstRunShowsTheGuideAndItsLastPageGoesHome() throws Exception {
        StartScreenActivity splash = AppStart.launch("wz", StartScreenActivity.class);
        ViewPager pager = (ViewPager) splash.findViewById(R.id.view_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());

        // No timer on the guide path: only the button on the last page goes home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        View button = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i).findViewById(R.id.iv_btn);
            if (page.getVisibility() == View.VISIBLE) {
                button = page;
            }
        }
        assertNotNull("no page shows the enter button", button);
        button.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
