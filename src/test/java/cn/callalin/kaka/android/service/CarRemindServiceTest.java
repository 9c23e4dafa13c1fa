package cn.callalin.kaka.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.data.WeizhangManager;
import cn.callalin.kaka.android.Main;
import cn.callalin.kaka.android.data.MyApplication;
import cn.callalin.kaka.android.helper.RestrictionHelper;
import cn.callalin.kaka.android.receiver.StartServiceReceiver;

/**
 * The restriction notice: any broadcast starts the service; at 18:00 it names tomorrow's restricted cars,
 * and posts nothing before a weekend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class CarRemindServiceTest {

    @Test
    public void eveningNoticeNamesTheCarsRestrictedTomorrow() {
        new StartServiceReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CarRemindService.class.getName(), start.getComponent().getClassName());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        String numbers = RestrictionHelper.getRestrictedNumbers(tomorrow);
        int day = tomorrow.get(Calendar.DAY_OF_WEEK);
        boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        assertEquals(numbers, weekend, numbers.isEmpty());
        // On a weekend eve nothing is restricted tomorrow, so a car for every tail digit gets no notice.
        String tails = weekend ? "0123456789" : numbers.substring(0, 1);
        Car restricted = null;
        for (char tail : tails.toCharArray()) {
            restricted = new Car();
            restricted.setCarNumberPrefix("京");
            restricted.setCarNumber("F1234" + tail);
            restricted.setSearchCarType("02");
            WeizhangManager.getInstance().addCar(restricted);
        }

        CarRemindService service = Robolectric.buildService(CarRemindService.class, start).create().get();
        service.notifyPlateRestriction();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(weekend ? 0 : 1, shown.size());
        if (weekend) {
            return;
        }
        String text = String.valueOf(shown.get(0).tickerText);
        assertTrue(text, text.contains("尾号" + numbers + "限行") && text.contains("您的爱车" + restricted.getFullCarNumber() + "明天限行"));
        assertEquals(Main.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
