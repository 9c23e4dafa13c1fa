package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotification;

import java.util.List;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.push.PushManager;
import cn.callalin.android.saturn.sdk.model.CarModel;
import cn.callalin.calmetec.activities.EditCarActivity;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.utils.PreferenceUtils;

/** Vehicle circle: a saved car gets its circle and is served to Saturn; a due reminder notifies. */
@RunWith(RobolectricTestRunner.class)
public class VehicleCircleManagerTest {

    @Before
    public void setUp() {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void addedCarGetsItsCircleAndIsServedBySerial() throws Exception {
        VehicleEntity car = new VehicleEntity();
        car.setCarno("京A12345");
        car.setCarType("02");
        car.setCarName("朗逸");
        car.setBrandId("1");
        car.setSerialId("101");
        VehicleCircleManager manager = VehicleCircleManager.getInstance();
        manager.addVehicle(car);

        poll(10000, () -> manager.getCircleModel("京A12345") != null);
        assertNotNull(manager.getCircleModel("京A12345"));
        assertEquals("101", manager.getCircleModel("京A12345").getSerialId());

        CarModel served = null;
        for (CarModel model : manager.createCarProvider().getCarList()) {
            if ("京A12345".equals(model.getCarNo())) {
                served = model;
            }
        }
        assertNotNull(served);
        assertEquals("101", served.getSerialsId());
    }

    @Test
    public void dueAddCarReminderNotifiesAndClearsTheAlarm() throws Exception {
        // The wz start initialises the push module in the background (WeiZhangApplication.initBackground).
        poll(10000, () -> PushManager.getInstance().isInitialized());
        // All-day reminders (end 23:59), so the hour of the test run does not matter.
        PushManager.getInstance().saveConfig(true, true, true, true, 0, 0, 23, 59);
        PreferenceUtils.setEditCarAlarm(0);

        VehicleCircleManager.getInstance().scheduleRefresh();

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        ShadowNotification notification = shadowOf(posted.get(0));
        assertEquals("全国违章查询", notification.getContentTitle());
        assertEquals(EditCarActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(0, PreferenceUtils.getEditCarAlarmTime());
    }
}
