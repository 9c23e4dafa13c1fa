package ad.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static start.TestSupport.poll;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdManagerTest;
import cn.callalin.android.sdk.advert.egg.activity.AdLogDetailActivity;
import cn.callalin.android.sdk.advert.egg.activity.AdLogGroupActivity;
import server.BackendServer;

/** The debug "egg" panel opens by its route only in debug builds or with the debug switch on; its log viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdDebugPanelTest {

    @Test
    public void eggRouteOpensThePanelOnlyWithTheDebugSwitch() {
        BackendServer.start();
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
        AdManager.getInstance();
        Robolectric.buildActivity(Activity.class).setup();

        DebugSettings.getInstance().setDebugEnable(false);
        ActivityRouter.openUrl("http://advert.nav.callalin.cn/egg", false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        DebugSettings.getInstance().setDebugEnable(true);
        assertTrue(ActivityRouter.openUrl("http://advert.nav.callalin.cn/egg", false));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("V4", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        DebugSettings.getInstance().setDebugEnable(false);
        assertFalse(DebugSettings.getInstance().isDebugEnable());
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private static TextView waitForText(Activity activity, String text) throws InterruptedException {
        // A frame's time a round, so that the list lays out the rows it was handed.
        poll(15000, Duration.ofMillis(20), () -> findText(activity.getWindow().getDecorView(), text) != null);
        TextView found = findText(activity.getWindow().getDecorView(), text);
        assertTrue("no " + text + " in " + texts(activity.getWindow().getDecorView(), new ArrayList<String>()), found != null);
        return found;
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void withTheDebugSwitchOnAnAdsEventsShowInTheLogViewer() throws Throwable {
        BackendServer.start();
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
        AdManager.getInstance();
        DebugSettings.getInstance().setDebugEnable(true);
        try {
            AdManagerTest.prefetch(145).getHandlers().get(0).fireViewStatistic();
            Robolectric.buildActivity(Activity.class).setup();
            assertTrue(ActivityRouter.openUrl("http://advert.nav.callalin.cn/egg", false));
            ShadowAlertDialog.getLatestAlertDialog().findViewById(cn.callalin.android.advert_sdk.R.id.log_show).performClick();

            Intent intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AdLogGroupActivity.class.getName(), intent.getComponent().getClassName());
            Activity groups = Robolectric.buildActivity(AdLogGroupActivity.class, intent).setup().get();
            waitForText(groups, "adId：145").performClick();

            intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AdLogDetailActivity.class.getName(), intent.getComponent().getClassName());
            Activity detail = Robolectric.buildActivity(AdLogDetailActivity.class, intent).setup().get();
            // Only the INFO rows (the slot's and the global ones, oldest first) on a tall screen.
            waitForText(detail, "DEBUG").performClick();
            waitForText(detail, "WARN").performClick();
            waitForText(detail, "view");
        } finally {
            DebugSettings.getInstance().setDebugEnable(false);
        }
    }

    @Test
    public void clearImageCacheShowsItsProgressThenSaysDone() throws Throwable {
        BackendServer.start();
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
        AdManager.getInstance();
        DebugSettings.getInstance().setDebugEnable(true);
        try {
            Robolectric.buildActivity(Activity.class).setup();
            assertTrue(ActivityRouter.openUrl("http://advert.nav.callalin.cn/egg", false));
            ShadowAlertDialog.getLatestAlertDialog().findViewById(cn.callalin.android.advert_sdk.R.id.log_clear_image).performClick();
            waitUntil(15000, () -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            DebugSettings.getInstance().setDebugEnable(false);
        }
    }
}
