package cn.callalin.xiaomi.android.wz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.callalin.android.account.activity.ValidationActivity;
import cn.callalin.android.core.utils.CityPickerActivity;
import cn.callalin.calmetec.views.CalmetecDialog;
import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.config.CityConfig;
import cn.callalin.xiaomi.android.wz.home.WeiZhangFragment;
import cn.callalin.xiaomi.android.wz.settings.AboutActivity;
import server.BackendServer;
import start.AppStart;
import start.TestSupport;
import wz.fragment.MeFragment;

/**
 * The wz shell: a home/view link opens HomeActivity on the tab it names, the bottom bar switches
 * tabs; the home page shows the server's link row, which opens the ranks, and, the first time
 * only, the add-car guide;
 * the me tab's settings row opens Settings, whose entries open About and the notification
 * preferences, which store what the switches say; a city picked in the home title brings its
 * weather to the home banner, or says it has none.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsAndSettingsTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    /** No ad load is left waiting for the main looper when the test ends. */
    @After
    public void awaitAdLoads() throws InterruptedException {
        TestSupport.awaitAdLoads();
    }

    private static <T extends Fragment> T tab(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static HomeActivity openHome(String url) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HomeActivity.launch(caller, url);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void homeLinkOpensItsTabAndTheBottomBarSwitches() {
        HomeActivity home = openHome("http://wz.nav.callalin.cn/home/view?page=4");
        MeFragment me = tab(home, MeFragment.class);
        assertTrue(me != null && me.isVisible());
        // Signed out: the me tab says so and its coins entry asks for a login first.
        assertEquals("未登录", ((TextView) home.findViewById(R.id.wz__me_fragment_user_name)).getText().toString());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the start opened before
        }
        home.findViewById(R.id.wz__me_gold_layout).performClick();
        assertEquals(ValidationActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.ll_container_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(home, WeiZhangFragment.class).isVisible());
        assertTrue(me.isHidden());
    }

    @Test
    public void settingsOpenAboutAndNotificationPreferencesAreStored() {
        HomeActivity home = openHome("http://wz.nav.callalin.cn/home/view?page=4");
        home.findViewById(R.id.wz__layout_me_fragment_setting).performClick();
        Intent settingsIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settingsIntent.getComponent().getClassName());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.btn_about).performClick();
        Intent aboutIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), aboutIntent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, aboutIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().startsWith("版本："));

        settings.findViewById(R.id.btn_message_tip).performClick();
        Intent remindIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(MessageRemindActivity.class.getName(), remindIntent.getComponent().getClassName());
        MessageRemindActivity remind = Robolectric.buildActivity(MessageRemindActivity.class, remindIntent).setup().get();
        android.widget.CompoundButton sound = (android.widget.CompoundButton) remind.findViewById(R.id.sbbtn_wz_sound);
        boolean wasOn = sound.isChecked();
        sound.performClick();
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("push_preference", Context.MODE_PRIVATE);
        assertEquals(!wasOn, stored.getBoolean("__sound", wasOn));
        // Sound drives vibration.
        assertEquals(!wasOn, stored.getBoolean("__vibrate", wasOn));
        assertFalse(remind.isFinishing());
    }

    @Test
    public void homePageShowsItsLinkAndTheAddCarGuideOnlyOnce() throws Exception {
        HomeActivity home = openHome("http://wz.nav.callalin.cn/home/view");
        View decor = home.getWindow().getDecorView();
        // The first load: the link row, the dials and the banner at the screen's width (2:1) all in.
        View banner = home.findViewById(R.id.wz__home_ad_container);
        poll(60000, Duration.ofMillis(100), () -> banner.getHeight() == decor.getWidth() / 2
                && AppStart.visibleTexts(decor, new ArrayList<String>()).toString().contains("年检预约")
                && AppStart.visibleTexts(decor, new ArrayList<String>()).toString().contains("违章排行榜"));
        String shown = AppStart.visibleTexts(decor, new ArrayList<String>()).toString();
        assertTrue(shown, shown.contains("违章排行榜"));
        // The add-car guide comes half a second after the first home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, guides());

        openHome("http://wz.nav.callalin.cn/home/view");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, guides());

        // The link row opens the ranks.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the homes opened before
        }
        ArrayList<View> link = new ArrayList<>();
        decor.findViewsWithText(link, "违章排行榜", View.FIND_VIEWS_WITH_TEXT);
        ((View) link.get(0).getParent().getParent()).performClick();
        assertEquals(RanksActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCityPickedInTheTitleBringsItsWeatherToTheBanner() throws Exception {
        CityConfig.setCityCode("110000");
        HomeActivity home = openHome("http://wz.nav.callalin.cn/home/view");
        View banner = home.findViewById(R.id.wz__home_ad_container);
        // Polled without moving the clock, so the add-car guide stays for the test that counts it.
        assertTrue(poll(30000, () -> AppStart.visibleTexts(banner, new ArrayList<String>()).contains("北京")));

        pickCity(home, "上海");
        // Every weather page of the banner's pager.
        assertTrue(poll(30000, () -> AppStart.visibleTexts(banner, new ArrayList<String>()).containsAll(
                Arrays.asList("上海", "5~11℃"))));
        assertFalse(AppStart.visibleTexts(banner, new ArrayList<String>()).contains("北京"));
        assertEquals("上海", ((TextView) home.findViewById(R.id.wz__home_city)).getText().toString());
    }

    @Test
    public void aCityWithoutWeatherSaysSoInsteadOfShowingTheLastCitys() throws Exception {
        CityConfig.setCityCode("110000");
        HomeActivity home = openHome("http://wz.nav.callalin.cn/home/view");
        View banner = home.findViewById(R.id.wz__home_ad_container);
        assertTrue(poll(30000, () -> AppStart.visibleTexts(banner, new ArrayList<String>()).contains("北京")));

        // The weather server has no answer for 广州.
        pickCity(home, "广州");
        assertTrue(poll(30000, () -> AppStart.visibleTexts(banner, new ArrayList<String>()).contains("广州 暂无天气")));
        // The pager turns and builds new weather pages after the answer; they say the same.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        String shown = AppStart.visibleTexts(banner, new ArrayList<String>()).toString();
        assertTrue(shown, shown.contains("广州 暂无天气"));
        assertFalse(shown, shown.contains("北京") || shown.contains("限行") || shown.contains("℃") || shown.contains("请选择城市"));
    }

    /** Picks a city in the home title's city picker. */
    private static void pickCity(HomeActivity home, String name) {
        home.findViewById(R.id.wz__home_city).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class, pick).setup().get();
        ListView cities = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < cities.getCount(); i++) {
            if (name.equals(cities.getItemAtPosition(i))) {
                cities.performItemClick(null, i, i);
            }
        }
        shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static int guides() {
        int count = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CalmetecDialog) {
                count++;
            }
        }
        return count;
    }
}
