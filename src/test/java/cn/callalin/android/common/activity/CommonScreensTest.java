package cn.callalin.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.callalin.android.common.Ids;
import cn.callalin.android.common.util.FileUtils;
import server.BackendServer;

/** The common bootstrap and screens: hybrid H5 page, in-app browser, privacy text and software-recommend page, city picker (as EditCar opens it). */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void commonBootstrapHoldsTheAppAndInstallsTheCrashHandler() throws Exception {
        // The wz app starts the common module on its background start thread.
        waitUntil(10000, Duration.ofMillis(50), () -> cn.callalin.android.common.config.CallalinConfig.getContext() == RuntimeEnvironment.getApplication()
                && Thread.getDefaultUncaughtExceptionHandler() instanceof cn.callalin.android.common.crash.CrashHandler);
    }

    @Test
    public void browserLoadsTheGivenPageUnderItsTitle() throws Exception {
        Intent intent = new Intent().putExtra("__intent_url__", "http://ads.example/page.htm")
                .putExtra("__intent_title__", "违章处理");
        MyWebView activity = Robolectric.buildActivity(MyWebView.class, intent).setup().get();
        WebView web = activity.findViewById(Ids.web_view);
        waitUntil(10000, Duration.ofMillis(50), () -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://ads.example/page.htm"));
        assertEquals("违章处理", ((TextView) activity.findViewById(Ids.title_text)).getText().toString());
    }

    @Test
    public void hybridPageLoadsItsAddressAndAnswersAPageCommand() {
        Intent intent = new Intent().putExtra("baseURL", "http://web.app.example/activity")
                .putExtra("defaultTitle", "活动").putExtra("showToolBar", true);
        HTML5WebView activity = Robolectric.buildActivity(HTML5WebView.class, intent).setup().get();
        assertEquals("活动", ((TextView) activity.findViewById(Ids.title_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(Ids.tool_bar).getVisibility());
        WebView bottom = activity.findViewById(Ids.bottom_web);
        assertTrue(shadowOf(bottom).getLastLoadedUrl().startsWith("http://web.app.example/activity"));
        // The page asks for the host version through a callalin: link.
        assertTrue(shadowOf(bottom).getWebViewClient().shouldOverrideUrlLoading(bottom,
                "callalin://host/hostinfo?name=callalin.version&callback=onVersion($context)"));
        assertEquals("javascript:onVersion({\"callalin.version\":1})", shadowOf(bottom).getLastLoadedUrl());
    }

    @Test
    public void privacyShowsTheAssetTextWithTheAppName() {
        Privacy activity = Robolectric.buildActivity(Privacy.class).setup().get();
        String text = ((TextView) activity.findViewById(Ids.privacy_content)).getText().toString();
        assertTrue(text.contains("隐私政策"));
        assertFalse(text.contains("${APP_NAME}"));
        activity.findViewById(Ids.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recommendPageDownloadsAndOpensFeedback() {
        SoftwareRecommend activity = Robolectric.buildActivity(SoftwareRecommend.class).setup().get();
        activity.findViewById(Ids.software_download_2).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(activity.getString(cn.callalin.android.common.Strings.software_download_url_2), download.getDataString());
        activity.findViewById(Ids.software_feedback).performClick();
        assertEquals(FeedBack.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static SelectCity openPicker() {
        Intent intent = new Intent().putExtra("__selected_key__", "北京").putExtra("__selected_level_", 1)
                .putExtra("__title__", "选择交管局")
                .putParcelableArrayListExtra("__data_list__", new ArrayList<Parcelable>((List) FileUtils.loadCitySets()));
        return Robolectric.buildActivity(SelectCity.class, intent).setup().get();
    }

    private static void click(SelectCity activity, String name) {
        ListView list = activity.findViewById(Ids.select_city_list);
        int position = activity.cityNames.indexOf(name);
        list.performItemClick(null, position, position);
    }

    @Test
    public void pickingAProvinceOpensItsCitiesAndTheCityComesBack() {
        SelectCity activity = openPicker();
        assertEquals("选择交管局", ((TextView) activity.findViewById(Ids.select_city_title)).getText().toString());
        click(activity, "河北");
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1244, next.requestCode);
        SelectCity cities = Robolectric.buildActivity(SelectCity.class, next.intent).setup().get();
        click(cities, "保定");
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("保定", shadowOf(activity).getResultIntent().getStringExtra("__select_city_result__"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aOneCityProvinceReturnsAtOnce() {
        SelectCity activity = openPicker();
        click(activity, "北京");
        assertEquals("北京", shadowOf(activity).getResultIntent().getStringExtra("__select_city_result__"));
    }

    @Test
    public void locatingShowsTheCurrentCity() throws Exception {
        SelectCity activity = openPicker();
        activity.findViewById(Ids.select_city_retry).performClick();
        TextView selected = activity.findViewById(Ids.select_city_selected_city);
        waitUntil(10000, Duration.ofMillis(50), () -> selected.getVisibility() == View.VISIBLE);
        assertTrue(selected.getText().toString().startsWith("当前城市："));
    }
}
