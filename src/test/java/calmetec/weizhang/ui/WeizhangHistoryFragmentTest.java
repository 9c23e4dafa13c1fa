package calmetec.weizhang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.activities.WeiZhangListActivity;
import cn.callalin.calmetec.weizhang.activity.WeizhangHistoryActivity;
import server.BackendServer;
import start.AppStart;

/** History: the info tab's history link lists the car's handled violations. */
@RunWith(RobolectricTestRunner.class)
public class WeizhangHistoryFragmentTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void historyLinkListsTheHandledViolations() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WeiZhangListActivity.start(caller, "京A12345", "02");
        WeiZhangListActivity page = Robolectric.buildActivity(WeiZhangListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.weizhang_info_history).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(WeizhangHistoryActivity.class.getName(), intent.getComponent().getClassName());

        WeizhangHistoryActivity history = Robolectric.buildActivity(WeizhangHistoryActivity.class, intent).setup().get();
        View decor = history.getWindow().getDecorView();
        String shown = "";
        long end = System.currentTimeMillis() + 15000;
        while (!shown.contains("北京市西城区西长安街") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = AppStart.visibleTexts(decor, new ArrayList<String>()).toString();
            Thread.sleep(20);
        }
        assertTrue(shown, shown.contains("北京市西城区西长安街"));
    }
}
