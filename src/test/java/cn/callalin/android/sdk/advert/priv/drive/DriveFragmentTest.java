package cn.callalin.android.sdk.advert.priv.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.webview.HTML5Activity;
import cn.callalin.android.core.webview.HtmlExtra;
import cn.callalin.android.sdk.advert.ad.AdManager;
import server.BackendServer;

/** The test-drive page: its "new" tab shows on opening, the "hot" tab on a tap; the drive route. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DriveFragmentTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    @Before
    public void setUp() {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
        AdManager.getInstance();
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private static List<String> waitForText(View root, String text) throws InterruptedException {
        poll(15000, () -> texts(root, new ArrayList<String>()).contains(text));
        return texts(root, new ArrayList<String>());
    }

    private static boolean asked(int adId) {
        for (BackendServer.Request r : server.received) {
            if (String.valueOf(adId).equals(r.param("adid"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newTabShowsOnOpeningAndTheHotTabOnATap() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DriveFragment()).commitNow();
        View root = activity.getWindow().getDecorView();

        List<String> shown = waitForText(root, "新能源 0元试驾");
        assertTrue(shown.toString(), shown.contains("SUV 试驾福利") && shown.contains("新能源 0元试驾"));
        shown = waitForText(root, "预约试驾送好礼");
        assertTrue(shown.toString(), shown.contains("预约试驾送好礼"));
        assertTrue(asked(119));

        // The tabs take taps again once every load has ended.
        String hot = activity.getString(cn.callalin.android.advert_sdk.R.string.adsdk__drive_tab_hot);
        poll(15000, () -> findText(root, hot) != null && ((View) findText(root, hot).getParent()).isEnabled());
        View hotTab = findText(root, hot);
        hotTab.performClick();
        shown = waitForText(root, "豪华品牌试驾");
        assertTrue(shown.toString(), shown.contains("热门轿车试驾") && !shown.contains("SUV 试驾福利"));
        assertTrue(asked(264));
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void driveRouteOpensThePortalAtTheConfiguredTab() throws Exception {
        assertTrue(ActivityRouter.openUrl("http://busybox.nav.callalin.cn/car-advert/open?mode=1&tabLeftText=试驾", false));

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HTML5Activity.class.getName(), intent.getComponent().getClassName());
        Bundle extras = intent.getExtras();
        String url = null;
        for (String key : extras.keySet()) {
            if (extras.get(key) instanceof HtmlExtra) {
                url = ((HtmlExtra) extras.get(key)).getUrl();
            }
        }
        // The seed config has testdrive_tab_hot=false: the portal opens on its first tab.
        assertTrue(url, url.endsWith("?defaultTab=0") && url.contains(".portal.example"));
    }
}
