package manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static start.TestSupport.waitUntil;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.android.common.store.WeatherInfo;
import cn.callalin.xiaomi.android.wz.config.CityConfig;
import server.BackendServer;

/** The home banner's weather: the answer for the chosen city is read into WeatherInfo. */
@RunWith(RobolectricTestRunner.class)
public class WeatherCacheTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void theChosenCitysWeatherIsRead() throws Exception {
        CityConfig.setCityCode("110000");
        WeatherCache.getInstance().update();
        waitUntil(10000, Duration.ofMillis(50), () -> WeatherCache.getInstance().getWeather() != null);
        WeatherInfo weather = WeatherCache.getInstance().getWeather();
        assertEquals("北京", weather.getCity());
        assertEquals("晴", weather.getDetail());
        assertNotNull(weather.getDate());
    }
}
