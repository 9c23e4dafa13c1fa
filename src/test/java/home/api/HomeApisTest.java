package home.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.xiaomi.android.wz.home.model.CustomAdvertData;
import server.BackendServer;

/** The home page's fetches: the home popup's operation and the recommended asks. */
@RunWith(RobolectricTestRunner.class)
public class HomeApisTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    private static BackendServer.Request last(String path) {
        BackendServer.Request found = null;
        for (BackendServer.Request r : server.received) {
            if (r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    @Test
    public void homePopupAdvertIsOperationOne() throws Exception {
        CustomAdvertData data = new CustomAdApi().fetchHomeDialogAdvert();
        assertEquals(1, data.getId());
        assertEquals(3, data.getMaxCount());
        assertEquals("http://wz.nav.callalin.cn/oil/view", data.getProtocol());
        assertEquals("1", last("/api/open/operate/get.htm").param("id"));
    }

    @Test
    public void recommendedAsksFollowTheCarsSeries() throws Exception {
        List<TopicListJsonData> asks = new RecommendAsksApi().fetchRecommendAsks(Arrays.asList("2002", "3000"));
        assertEquals(1, asks.size());
        assertEquals("朗逸压线扣分吗？", asks.get(0).getTitle());
        BackendServer.Request sent = last("/api/open/business/weizhang/recommend-asks.htm");
        assertEquals("2002,3000", sent.param("serialIds"));
        assertEquals("2", sent.param("type"));

        // Without series the parameter is left out and every ask comes back.
        List<TopicListJsonData> all = new RecommendAsksApi().fetchRecommendAsks(Collections.<String>emptyList());
        assertTrue(all.size() > 1);
        assertEquals(null, last("/api/open/business/weizhang/recommend-asks.htm").param("serialIds"));
    }
}
