package app.homepage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.main.HomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.BackendServer;

/** Home page search hints: the descriptions for the budget cycle in the search box every 3 s. */
@RunWith(RobolectricTestRunner.class)
public class DescriptionPresenterTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void searchBoxCyclesTheDescriptions() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        TextView search = home.getView().findViewById(R.id.tv_search_text);

        poll(30000, Duration.ofMillis(500), () -> search.getText().toString().startsWith("大家都在搜："));
        String first = search.getText().toString();
        assertTrue(first, first.startsWith("大家都在搜："));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String next = search.getText().toString();
        assertTrue(next, next.startsWith("大家都在搜：") && !next.equals(first));
    }
}
