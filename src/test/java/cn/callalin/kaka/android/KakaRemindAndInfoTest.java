package cn.callalin.kaka.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import cn.callalin.android.common.store.Car;
import cn.callalin.kaka.android.data.InsuranceRecord;
import cn.callalin.kaka.android.data.MaintenanceRecord;
import cn.callalin.kaka.android.data.MyApplication;
import cn.callalin.kaka.android.receiver.RemindInfoReceiver;
import cn.callalin.kaka.android.service.KakaRemindService;
import server.BackendServer;

/** kaka's reminders and alarms, bureaus and handling places, rescue brand, map search, help guide. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class KakaRemindAndInfoTest {

    private Car car;

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void addCar() {
        car = KakaTesting.car();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Calendar daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return c;
    }

    @Test
    public void reminderAlarmIsSetForTheEarliestReminderAndNotifiesIt() {
        InsuranceRecord insurance = new InsuranceRecord();
        insurance.setCarNumber(car.getFullCarNumber());
        insurance.setDate(daysFromNow(10).getTime());
        insurance.setRemind(true);
        insurance.setDayCount(3);
        insurance.setRemindHour(9);
        MaintenanceRecord maintenance = new MaintenanceRecord();
        maintenance.setCarNumber(car.getFullCarNumber());
        maintenance.setDate(daysFromNow(20).getTime());
        maintenance.setRemind(true);
        maintenance.setRemindHour(9);
        MyApplication.getInstance().getServiceHelper().saveRecord(insurance);
        MyApplication.getInstance().getServiceHelper().saveRecord(maintenance);

        Robolectric.buildService(KakaRemindService.class).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(insurance.getRemindTime().getTime(), alarm.getTriggerAtMs());

        // The alarm goes off: one notification opening the insurance reminder.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new RemindInfoReceiver().onReceive(RuntimeEnvironment.getApplication(), fired);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(Remind.class.getName(), open.getComponent().getClassName());
        assertEquals(1234541, open.getIntExtra("__remind_type__", 0));
        assertEquals(insurance.getId(), open.getStringExtra("__remind_id__"));
    }

    @Test
    public void reminderListShowsTheCarsRemindersAndAddsOne() {
        InsuranceRecord insurance = new InsuranceRecord();
        insurance.setCarNumber(car.getFullCarNumber());
        insurance.setDate(daysFromNow(30).getTime());
        MyApplication.getInstance().getServiceHelper().saveRecord(insurance);
        RemindList list = open(RemindList.class, intent(RemindList.class).putExtra("__remind_type__", 1234541));
        assertTrue(KakaTesting.texts(list.getWindow().getDecorView()).toString().contains(car.getFullCarNumber()));
        list.findViewById(R.id.btn_add_record).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(Remind.class.getName(), add.getComponent().getClassName());
        assertEquals(1234541, add.getIntExtra("__remind_type__", 0));
    }

    @Test
    public void handlingPlacesOfTheCityAreListed() {
        HandlePlace places = open(HandlePlace.class, intent(HandlePlace.class).putExtra("intent_city_name", "北京"));
        assertTrue(KakaTesting.texts(places.getWindow().getDecorView()).contains("北京市公安局公安交通管理局违法处理中心"));
    }

    @Test
    public void bureauInfoOfTheCityIsShownAndAnUnknownCityIsSaid() {
        JiaoGuanJuInfo info = open(JiaoGuanJuInfo.class, intent(JiaoGuanJuInfo.class).putExtra("__city_name__", "北京"));
        assertTrue(KakaTesting.texts(info.getWindow().getDecorView()).contains("北京市公安局公安交通管理局"));
        JiaoGuanJuInfo none = open(JiaoGuanJuInfo.class, intent(JiaoGuanJuInfo.class).putExtra("__city_name__", "无名城"));
        assertTrue(KakaTesting.texts(none.getWindow().getDecorView()).contains("抱歉，暂无您所选交管局数据！"));
    }

    @Test
    public void rescueBrandPickIsKept() {
        EmergencyRescue rescue = open(EmergencyRescue.class, intent(EmergencyRescue.class));
        rescue.findViewById(R.id.top_btn).performClick();
        Intent pick = shadowOf(rescue).getNextStartedActivity();
        assertEquals(SelectCar.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("__max_step__", 0));
        shadowOf(rescue).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("__select_car_brand__", "宝马"));
        assertEquals("宝马", MyApplication.getInstance().getCityManager().getCarBrand());
    }

    /** 应急救援 → 选择品牌: the picked brand's rescue line is listed on the screen. */
    @Test
    public void rescueBrandPickListsTheBrandsRescueLine() throws Exception {
        EmergencyRescue rescue = open(EmergencyRescue.class, intent(EmergencyRescue.class));
        rescue.findViewById(R.id.top_btn).performClick();
        Intent pick = shadowOf(rescue).getNextStartedActivity();
        shadowOf(rescue).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("__select_car_brand__", "宝马"));
        waitUntil(3000, java.time.Duration.ofMillis(20), () -> withText(rescue.getWindow().getDecorView(), "4008005253") != null);
    }

    @Test
    public void nearbySearchFindsPlacesAndListsThem() throws Exception {
        ZhouBianActivity zhoubian = open(ZhouBianActivity.class, intent(ZhouBianActivity.class));
        withText(zhoubian.getWindow().getDecorView(), "加油站").performClick();
        Intent search = shadowOf(zhoubian).getNextStartedActivity();
        assertEquals("加油站", search.getStringExtra("__keywords__"));
        final PoiSearch poi = open(PoiSearch.class, search);
        waitUntil(15000, () -> !cn.callalin.kaka.android.map.MapManager.getPoiResults().isEmpty());
        poi.findViewById(R.id.btn_show_list).performClick();
        Intent list = shadowOf(poi).getNextStartedActivity();
        assertEquals(PoiList.class.getName(), list.getComponent().getClassName());
    }

    @Test
    public void helpGuideKeepsTheBackKeyWhenExitIsNotAllowed() {
        HelpActivity help = open(HelpActivity.class, intent(HelpActivity.class).putExtra("__allow_exit__", false));
        help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(help.isFinishing());
        HelpActivity free = open(HelpActivity.class, intent(HelpActivity.class));
        free.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(free.isFinishing());
    }
}
