package cn.callalin.android.sdk.advert.ad.pull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import server.BackendServer;

/** The pull-down header ad: loads hidden above a list, peeks out once, then slides back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdHeaderTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void loadedHeaderAdPeeksOnceAndSlidesBack() throws Exception {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TouchWrapperView wrapper = new TouchWrapperView(activity);
        wrapper.addView(new ListView(activity));
        activity.setContentView(wrapper);

        AdHeader header = new AdHeader();
        header.bind(wrapper);
        header.loadAd(new AdOptions.Builder(50).style(AdOptions.Style.IMAGE).build());
        header.onReadyToShow(true);

        int maxShown = 0;
        long end = System.currentTimeMillis() + 15000;
        while (maxShown == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            maxShown = Math.max(maxShown, -wrapper.getScrollY());
            Thread.sleep(20);
        }
        assertTrue(wrapper.getInterceptTouch());
        assertTrue(maxShown > 0);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(0, wrapper.getScrollY());
    }
}
