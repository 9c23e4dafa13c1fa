package cn.callalin.xiaomi.android.wz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.xiaomi.android.wz.config.CityConfig;
import server.BackendServer;
import start.AppStart;

/**
 * Info detail pages: the weather/view protocol opens OtherInfoActivity on the weather page of the
 * city the protocol names, which shows that city's weather from the weather server.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void weatherProtocolShowsTheNamedCitysWeather() throws Exception {
        CityConfig.setCityCode("110000");
        assertTrue(ActivityRouter.navigate("http://wz.nav.callalin.cn/weather/view?cityCode=310000"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OtherInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(OtherInfoActivity.TYPE_WEATHER, started.getIntExtra(OtherInfoActivity.JUMP_TYPE_KEY, -1));

        OtherInfoActivity page = Robolectric.buildActivity(OtherInfoActivity.class, started).setup().get();
        View decor = page.getWindow().getDecorView();
        poll(15000, () -> AppStart.visibleTexts(decor, new ArrayList<String>()).toString().contains("天气：多云"));
        String shown = AppStart.visibleTexts(decor, new ArrayList<String>()).toString();
        assertEquals("310000", CityConfig.getCityCode());
        assertTrue(shown, shown.contains("上海  5~11℃"));
        assertTrue(shown, shown.contains("天气：多云"));

        // The title's left button goes back, as the page's listener leaves it to the title.
        page.findViewById(cn.callalin.calmetec.R.id.calmetec__title_left).performClick();
        assertTrue(page.isFinishing());
    }
}
