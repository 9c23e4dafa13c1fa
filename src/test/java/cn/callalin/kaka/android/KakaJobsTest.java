package cn.callalin.kaka.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.util.NetUtils;
import cn.callalin.kaka.android.data.MyApplication;
import cn.callalin.kaka.android.ui.DaiJiaPanel;
import cn.callalin.new_weibo.WeiboActivity;
import server.BackendServer;

/** kaka's other jobs: splash bridge, More, restriction, weather, insurance, accidents, 代驾, ads, share. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class KakaJobsTest {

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

    @Test
    public void splashAdOpensItsLinkInMainAndKeepsTheNetworkMode() {
        Login login = open(Login.class, intent(Login.class));
        AdWebViewClient client = new AdWebViewClient(login);
        assertTrue(client.shouldOverrideUrlLoading(login.webView, "callalin://app/networkmode?mode=cachefirst"));
        assertFalse(NetUtils.readBoolean("login_shareName", "login_share_name", true));
        client.shouldOverrideUrlLoading(login.webView,
                "callalin://app/open?target=_blank&toolbar=true&url=http%3A%2F%2Fad.app.example%2Frecommend%2Fandroid%2Findex.htm&title=%25E7%25B2%25BE%25E5%2593%2581");
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        assertEquals("http://ad.app.example/recommend/android/index.htm", main.getStringExtra("ad_url"));
        assertEquals("精品", main.getStringExtra("ad_title"));
        assertTrue(main.getBooleanExtra("ad_tool_bar", false));
    }

    @Test
    public void moreOpensTheGarage() {
        More more = open(More.class, intent(More.class));
        more.findViewById(R.id.option_my_car).performClick();
        assertEquals(Carport.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void restrictionQueryGivesTheTailNumbersOfTheDate() {
        QueryRestriction query = open(QueryRestriction.class, intent(QueryRestriction.class));
        ((TextView) query.findViewById(R.id.item_text)).setText("2026-12-17");
        query.findViewById(R.id.search).performClick();
        assertEquals("1,6", ((TextView) query.findViewById(R.id.search_result)).getText().toString());
        ((TextView) query.findViewById(R.id.item_text)).setText("2026-12-19");
        query.findViewById(R.id.search).performClick();
        assertEquals("无限行", ((TextView) query.findViewById(R.id.search_result)).getText().toString());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // lays text out as drawn
    public void weatherListRefreshesFromTheWeatherService() throws Exception {
        WeatherList weather = open(WeatherList.class, intent(WeatherList.class));
        weather.findViewById(R.id.weather_list_refresh).performClick();
        final ListView list = (ListView) weather.findViewById(R.id.list_view);
        waitUntil(15000, () -> list.getAdapter().getCount() == 5);
        assertEquals("北京", ((TextView) weather.findViewById(R.id.weather_list_city)).getText().toString());
        // The forecast shows, and the empty text does not.
        String detail = ((cn.callalin.android.common.store.WeatherInfo) list.getAdapter().getItem(0)).getDetail();
        waitUntil(5000, java.time.Duration.ofMillis(50), () -> start.TestSupport.showsText(list, detail));
        assertFalse(start.TestSupport.showsText(weather.getWindow().getDecorView(), "暂无天气信息"));
    }

    @Test
    public void weatherListShowsOnlyTheViewsItsCodeWires() {
        WeatherList weather = open(WeatherList.class, intent(WeatherList.class));
        assertEquals("[layout_error, list_view, top_back, top_btn, weather_list_change_city, weather_list_city, weather_list_refresh]",
                KakaTesting.shownIds(weather).toString());
    }

    @Test
    public void reminderNeedsACarBeforeItIsSaved() {
        Remind remind = open(Remind.class, intent(Remind.class).putExtra("__remind_type__", 1234541));
        remind.findViewById(R.id.top_btn).performClick();
        assertFalse(remind.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void insuranceQuoteSavesTheContactAndOpensTheQuote() {
        NetUtils.putPrefString("car_info_share", car.getFullCarNumber() + car.getSearchCarType(), "2012-05:15.5:2013-07");
        Chexian chexian = open(Chexian.class, intent(Chexian.class).putExtra("Car_", car));
        ((EditText) chexian.findViewById(R.id.chexian_edit_name)).setText("张三");
        ((EditText) chexian.findViewById(R.id.chexian_edit_phone)).setText("13800138000");
        ((CheckBox) chexian.findViewById(R.id.chexian_check_box)).setChecked(true);
        chexian.findViewById(R.id.chexian_button).performClick();
        Intent next = shadowOf(chexian).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getBooleanExtra("finish_", false));
        assertEquals("13800138000",
                chexian.getSharedPreferences("chexian_daren", Context.MODE_PRIVATE).getString("mobile", null));
        assertEquals("7", chexian.getSharedPreferences("chexian_daren", Context.MODE_PRIVATE).getString("expiredMonth", null));
    }

    @Test
    public void insurerHotlineCalls() {
        InsurancePhone phone = open(InsurancePhone.class, intent(InsurancePhone.class));
        phone.findViewById(R.id.accident_record_step2_btn_call_phone).performClick();
        Intent call = shadowOf(phone).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:95518", call.getDataString());
    }

    @Test
    public void accidentRecordListAddsARecord() {
        AccidentRecordList list = open(AccidentRecordList.class, intent(AccidentRecordList.class));
        list.findViewById(R.id.btn_add_record).performClick();
        assertEquals(AccidentRecord.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void claimGuideShowsTheSteps() {
        AccidentClaim claim = open(AccidentClaim.class, intent(AccidentClaim.class));
        List<String> texts = KakaTesting.texts(claim.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("报案") && texts.contains("领取赔款"));
    }

    @Test
    public void contentScreenShowsTheChosenTopic() {
        ShowContent content = open(ShowContent.class, intent(ShowContent.class).putExtra("__show_content_type__", 1));
        List<String> texts = KakaTesting.texts(content.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("驾驶技巧"));
    }

    @Test
    public void designatedDriverPageGetsThePositionAndCallsTheDriver() throws Exception {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.91);
        here.setLongitude(116.40);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(here);
        DaiJiaActivity activity = open(DaiJiaActivity.class, intent(DaiJiaActivity.class));
        final WebView web = (WebView) activity.findViewById(R.id.daijia_web_view);
        waitUntil(10000, () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("daijia.aspx"));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://daijia.app.example/daijia.aspx?longitude=116.4&latitude=39.91"));
        final DaiJiaPanel daijia = (DaiJiaPanel) ((ViewGroup) activity.findViewById(R.id.daijia_main)).getChildAt(0);
        // The page's driver link calls the bridge, which runs on the WebView's own thread and hands a throw back to the page.
        Thread bridge = new Thread(() -> daijia.callAndroid("name=王师傅&number=13900000001"));
        bridge.setUncaughtExceptionHandler((thread, error) -> { });
        bridge.start();
        waitUntil(10000, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView number = dialog == null ? null : (TextView) dialog.findViewById(R.id.daijia_dialog_tv);
            return number != null && "13900000001".equals(number.getText().toString());
        });
    }

    @Test
    public void adScreenLoadsTheGivenPage() {
        Advertisement ad = open(Advertisement.class, intent(Advertisement.class)
                .putExtra("URL", "http://ad.app.example/recommend/android/index.htm").putExtra("title", "精品推荐"));
        WebView web = (WebView) ad.findViewById(R.id.main_web_view);
        assertEquals("http://ad.app.example/recommend/android/index.htm", shadowOf(web).getLastLoadedUrl());
        assertEquals("精品推荐", ((TextView) ad.findViewById(R.id.top_title)).getText().toString());
    }

    @Test
    public void shareToSinaGoesThroughTheShareServerWithItsOwnTail() {
        Share share = open(Share.class, intent(Share.class));
        ((EditText) share.findViewById(R.id.share_edit_text)).setText("今天洗车");
        share.findViewById(R.id.btn_share_sina).performClick();
        Intent weibo = shadowOf(share).getNextStartedActivity();
        assertEquals(WeiboActivity.class.getName(), weibo.getComponent().getClassName());
        assertEquals("jiakaobaodian-sina", weibo.getStringExtra("_type__"));
        String content = weibo.getStringExtra("_content__");
        assertTrue(content, content.contains("今天洗车")
                && content.endsWith(share.getString(R.string.share_sns_content_tail_sina)));
        assertNotNull(weibo.getByteArrayExtra("_image__"));
    }

    @Test
    public void shareRefusesTextOverNinetyCharacters() {
        Share share = open(Share.class, intent(Share.class));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 91; i++) {
            text.append('字');
        }
        ((EditText) share.findViewById(R.id.share_edit_text)).setText(text);
        share.findViewById(R.id.btn_share_qq).performClick();
        assertEquals("分享的文字内容超长！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void cityPickerLocatesTheUserWithoutAFix() throws Exception {
        More more = open(More.class, intent(More.class));
        more.findViewById(R.id.option_city_setting).performClick();
        Intent pick = shadowOf(more).getNextStartedActivity();
        final SelectCity city = open(SelectCity.class, pick);
        city.findViewById(R.id.btn_locate).performClick();
        waitUntil(10000, city::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        assertEquals("北京", shadowOf(city).getResultIntent().getStringExtra("__select_city_result__"));
        BackendServer.Request asked = null;
        for (BackendServer.Request r : BackendServer.start().received) {
            if (r.path.equals("/ip.ashx")) {
                asked = r;
            }
        }
        assertNotNull(asked);
        assertEquals(null, asked.param("lat"));
    }
}
