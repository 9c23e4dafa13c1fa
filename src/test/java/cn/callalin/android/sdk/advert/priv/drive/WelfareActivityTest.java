package cn.callalin.android.sdk.advert.priv.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import cn.callalin.android.sdk.advert.ad.AdManager;
import server.BackendServer;
import start.TestSupport;

/** The welfare page, opened by the SDK's route: the list page's top ad and ad list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WelfareActivityTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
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

    @Test
    public void welfareRouteOpensTheListPageWithItsAds() throws Exception {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
        AdManager.getInstance();
        assertTrue(ActivityRouter.openUrl("http://busybox.nav.callalin.cn/car-advert/open?mode=2&tabLeftText=试驾&tabRightText=福利", false));

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelfareActivity.class.getName(), intent.getComponent().getClassName());
        final Activity activity = Robolectric.buildActivity(WelfareActivity.class, intent).setup().get();
        assertEquals("福利", activity.getTitle().toString());

        View root = activity.getWindow().getDecorView();
        TestSupport.poll(15000, () -> texts(root, new ArrayList<String>()).contains("福利列表推荐二"));
        List<String> shown = texts(root, new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("福利列表推荐一") && shown.contains("福利列表推荐二"));
        boolean topAsked = false;
        for (BackendServer.Request r : server.received) {
            topAsked |= "120".equals(r.param("adid"));
        }
        assertTrue(topAsked);
    }
}
