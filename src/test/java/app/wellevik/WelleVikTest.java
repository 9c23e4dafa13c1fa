package app.wellevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.concurrent.CompletableFuture;

import cn.callalin.android.core.webview.core.CallalinWebView;
import cn.callalin.android.core.webview.core.page.AsteroidManager;
import cn.callalin.android.sdk.advert.ad.AdManager;
import server.BackendServer;

/** H5 ad bridge: a page asks for the ad of a space through window.CallalinBridge and gets it as JSON. */
@RunWith(RobolectricTestRunner.class)
public class WelleVikTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    /** What the page's window.CallalinBridge.call(url) answers; pages call it off the main thread. */
    private static String pageCall(CallalinWebView page, String url) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("CallalinBridge");
        Method call = bridge.getClass().getMethod("call", String.class);
        call.setAccessible(true);
        CompletableFuture<String> answer = CompletableFuture.supplyAsync(() -> {
            try {
                return (String) call.invoke(bridge, url);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        poll(15000, () -> answer.isDone());
        return answer.getNow("timed out");
    }

    /** A web view showing a page of the URL, as the WebView reports it started. */
    private static CallalinWebView openPage(String pageUrl) {
        AdManager.getInstance(); // the ad SDK's start registers the bridge handlers
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CallalinWebView page = new CallalinWebView(activity);
        activity.setContentView(page);
        shadowOf(page).getWebViewClient().onPageStarted(page, pageUrl, null);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void pageLoadsTheAdOfItsSpace() throws Exception {
        CallalinWebView page = openPage("http://smart.luban.callalin.cn/h5/ad.html");

        JSONObject answer = JSON.parseObject(pageCall(page, "http://smart.luban.callalin.cn/loadAdData?spaceId=52"));
        assertTrue(answer.getBooleanValue("success"));
        assertEquals(0, answer.getIntValue("errorCode"));
        assertEquals(5201L, answer.getJSONObject("data").getJSONArray("list").getJSONObject(0).getLongValue("advertId"));

        // No space: the empty answer.
        JSONObject empty = JSON.parseObject(pageCall(page, "http://smart.luban.callalin.cn/loadAdData?spaceId=abc"));
        assertTrue(empty.getBooleanValue("success"));
        assertNull(empty.get("data"));
    }

    @Test
    public void onlyPagesOfTheProductsOwnAndAsteroidHostsGetAnAnswer() throws Exception {
        CallalinWebView page = openPage("http://m.other.example/page.html");
        assertNull(pageCall(page, "http://smart.luban.callalin.cn/loadAdData?spaceId=52"));
        AsteroidManager.getInstance().registerHost(19L, "pingxing.asteroid.example");
        page = openPage("https://pingxing.asteroid.example/series.html");
        assertNotNull(pageCall(page, "http://smart.luban.callalin.cn/loadAdData?spaceId=52"));
    }
}
