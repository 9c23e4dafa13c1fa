package weizhang.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.TestSupport.poll;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.calmetec.utils.PreferenceUtils;
import cn.callalin.xiaomi.android.wz.R;
import server.BackendServer;

/** Group banner of the car card: the serial's slogan shows under the car; closing it closes it for good. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SeriesSloganViewHolderTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void setUpApplication() {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void slogansShowForTheSerialAndCloseForGood() throws Exception {
        // The banner's views as the info tab's layout holds them (the tab itself needs the ad view).
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout info = new FrameLayout(app);
        LinearLayout wechat = new LinearLayout(app);
        wechat.setId(R.id.calmetec__go_wechat);
        wechat.setVisibility(View.GONE);
        for (int id : new int[]{R.id.calmetec__go_wechat_tip, R.id.calmetec__go_wechat_btn}) {
            TextView text = new TextView(app);
            text.setId(id);
            wechat.addView(text);
        }
        ImageView close = new ImageView(app);
        close.setId(R.id.calmetec__close_series_slogan);
        wechat.addView(close);
        info.addView(wechat);
        SeriesSloganViewHolder holder = new SeriesSloganViewHolder(info);
        View banner = info.findViewById(R.id.calmetec__go_wechat);

        holder.loadSlogan("京A12345", "12");
        poll(10000, () -> banner.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("加入本车系车主群，交流用车心得", ((TextView) info.findViewById(R.id.calmetec__go_wechat_tip)).getText().toString());
        assertTrue(PreferenceUtils.isSeriesSlogoNeeded("京A12345"));

        info.findViewById(R.id.calmetec__close_series_slogan).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(PreferenceUtils.isSlogoClosedForever());
        assertFalse(PreferenceUtils.isSeriesSlogoNeeded("京A12345"));
    }
}
