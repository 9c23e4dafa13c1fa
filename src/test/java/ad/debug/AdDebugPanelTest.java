package ad.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.sdk.advert.ad.AdManager;
import server.BackendServer;

/** The debug "egg" panel opens by its route only in debug builds or with the debug switch on. */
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
}
