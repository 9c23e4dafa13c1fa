package cn.callalin.android.sdk.advert.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.callalin.android.core.config.CallalinConfig;
import server.BackendServer;

/** The wz splash (slot 52) when the ad server answers a video item: the startup page plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartupVideoAdTest {

    /** The server's data, with the splash item made a tall video. */
    @BeforeClass
    public static void startServer() throws Exception {
        Path data = Files.createTempDirectory("backend-data");
        for (File f : new File("stubs/server/data").listFiles()) {
            Files.copy(f.toPath(), data.resolve(f.getName()));
        }
        JSONObject ads = JSON.parseObject(BackendServer.seed("ads.json"));
        for (Object slot : ads.getJSONArray("slots")) {
            if (((JSONObject) slot).getIntValue("id") == 52) {
                ((JSONObject) slot).getJSONArray("items").getJSONObject(0)
                        .put("media", JSON.parseObject("{\"type\": \"video\", \"width\": 720, \"height\": 1280}"));
            }
        }
        Files.write(data.resolve("ads.json"), ads.toJSONString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("backend.data", data.toString());
        BackendServer.start();
    }

    @Test
    public void splashVideoPlaysOverItsFirstFrame() throws Exception {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.FrameLayout layout = new android.widget.FrameLayout(activity);
        activity.setContentView(layout);
        AdView adView = new AdView(activity);
        AdManagerTest.Recorder recorder = new AdManagerTest.Recorder();
        app.calmetec.promo.AdvertDisplay.showAdvertInLayout(adView,
                cn.callalin.xiaomi.android.wz.R.drawable.wz__ic_default_white,
                cn.callalin.xiaomi.android.wz.R.drawable.start_up_bottom_image, layout, recorder);
        waitUntil(15000, () -> recorder.loaded != null && find(adView, AdItemStartUpLargeVideoViewImpl.class) != null);
        AdItemStartUpLargeVideoViewImpl page = find(adView, AdItemStartUpLargeVideoViewImpl.class);
        assertEquals(5201, recorder.loaded.get(0).getAdItemId());
        // The player starts 200 ms after the page shows.
        waitUntil(15000, java.time.Duration.ofMillis(50), () -> page.getPresenter() != null && page.getPresenter().isPlaying());
        assertNotNull(page.getPlayerView().getPlayer());
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
