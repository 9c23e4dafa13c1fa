package cn.callalin.android.common.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.callalin.android.common.weatherres.Ids;
import cn.callalin.android.common.R;
import cn.callalin.android.common.chexianzhinan.ZhiNanMain;
import cn.callalin.android.common.chexianzhinan.ZhiNanTuiJian;
import cn.callalin.android.common.weather.activity.WeatherList;
import server.BackendServer;

/** The weather list refreshed from the weather service, and the insurance guide with its recommendation page. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPagesTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void weatherRefreshFillsTheList() throws Exception {
        WeatherList activity = Robolectric.buildActivity(WeatherList.class).setup().get();
        ListView list = activity.findViewById(Ids.weather_list_view);
        activity.findViewById(Ids.refresh_button).performClick();
        waitUntil(10000, Duration.ofMillis(50), () -> list.getAdapter().getCount() > 0);
        assertEquals(View.GONE, activity.findViewById(Ids.no_weather_view).getVisibility());
        assertFalse(WeatherManager.getInstance().getWeatherList().isEmpty());
        // Stored: a new screen shows it at once.
        WeatherList again = Robolectric.buildActivity(WeatherList.class).setup().get();
        assertTrue(((ListView) again.findViewById(Ids.weather_list_view)).getAdapter().getCount() > 0);
        assertTrue(((TextView) again.findViewById(Ids.city_title)).getText().toString().endsWith("天气"));
    }

    @Test
    public void guideShowsItsQuestionsAndOpensTheRecommendation() {
        ZhiNanMain activity = Robolectric.buildActivity(ZhiNanMain.class).setup().get();
        assertFalse(((TextView) activity.findViewById(R.id.tv_question)).getText().toString().isEmpty());
        activity.findViewById(R.id.btn_tuijian).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZhiNanTuiJian.class.getName(), next.getComponent().getClassName());
        ZhiNanTuiJian tuijian = Robolectric.buildActivity(ZhiNanTuiJian.class, next).setup().get();
        assertFalse(tuijian.isFinishing());
    }

    @Test
    public void guidePageCallingTheBridgeShowsThePhoneDialog() throws Exception {
        ZhiNanMain activity = Robolectric.buildActivity(ZhiNanMain.class).setup().get();
        // The page calls the bridge, which runs on the WebView's own thread and hands a throw back to the page.
        Thread bridge = new Thread(() -> activity.callAndroid("label=车险咨询&phone=4000000001&event=haoli"));
        bridge.setUncaughtExceptionHandler((thread, error) -> { });
        bridge.start();
        waitUntil(10000, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView phone = dialog == null ? null : (TextView) dialog.findViewById(R.id.tv_price_01);
            return phone != null && "4000000001".equals(phone.getText().toString());
        });
    }
}
