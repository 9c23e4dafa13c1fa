package calmetec.weizhang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Supplier;

import androidx.test.platform.app.InstrumentationRegistry;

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

/** History: the info tab's history link opens the list of the car's handled violations. */
@RunWith(RobolectricTestRunner.class)
public class WeizhangHistoryFragmentTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private static <T> T await(Supplier<T> probe) throws InterruptedException {
        poll(30000, Duration.ofMillis(200), () -> probe.get() != null);
        return probe.get();
    }

    @Test
    public void historyLinkListsTheHandledViolations() throws Exception {
        // A finger on the screen, as on a phone: the list keeps no selection, so the info header
        // added above its rows stays in view.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WeiZhangListActivity.start(caller, "京A12345", "02");
        final WeiZhangListActivity page = Robolectric.buildActivity(WeiZhangListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        View link = await(() -> {
            View v = page.findViewById(R.id.weizhang_info_history);
            return v != null && v.isShown() ? v : null;
        });
        assertTrue(AppStart.visibleTexts(page.getWindow().getDecorView(), new ArrayList<String>()).toString(),
                link != null);
        link.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(WeizhangHistoryActivity.class.getName(), intent.getComponent().getClassName());

        WeizhangHistoryActivity history = Robolectric.buildActivity(WeizhangHistoryActivity.class, intent).setup().get();
        final View decor = history.getWindow().getDecorView();
        String shown = await(() -> {
            String s = AppStart.visibleTexts(decor, new ArrayList<String>()).toString();
            return s.contains("北京市西城区西长安街") ? s : null;
        });
        assertTrue(AppStart.visibleTexts(decor, new ArrayList<String>()).toString(), shown != null);
    }
}
