package app.heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.utils.PreferenceUtils;
import server.BackendServer;

/** Backend push dialog: in the foreground a heartbeat fetches the push and shows it once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeartBeatCheckerTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private static Fragment awaitDialog(FragmentActivity activity) throws InterruptedException {
        poll(10000, () -> activity.getSupportFragmentManager().findFragmentByTag("ticket_dialog") != null);
        return activity.getSupportFragmentManager().findFragmentByTag("ticket_dialog");
    }

    @Test
    public void foregroundHeartbeatShowsThePushOnceAndStoresTheInterval() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CallalinConfig.setApplication(app);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // A timer tick: no key.
        new HeartBeatChecker().startHeartBeatCheck(null);
        Fragment dialog = awaitDialog(activity);
        assertNotNull("push dialog shown", dialog);
        TextView title = dialog.getView().findViewById(R.id.calmetec__dialog_ticket_title);
        assertEquals("违章代缴限时优惠", title.getText().toString());
        assertEquals(30, PreferenceUtils.getHeartBeatInterval());

        // A keyed push ("wx") is meant for the violation list only: not shown on this page.
        activity.getSupportFragmentManager().beginTransaction().remove(dialog).commitNow();
        new HeartBeatChecker().startHeartBeatCheck("wx");
        assertNull(awaitDialog(activity));
    }
}
