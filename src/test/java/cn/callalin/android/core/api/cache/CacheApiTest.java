package cn.callalin.android.core.api.cache;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import server.BackendServer;

/** A CacheApi serves its stored answer until it is older than its CacheConfig allows. */
@RunWith(RobolectricTestRunner.class)
public class CacheApiTest {

    private static final AtomicInteger served = new AtomicInteger();

    static class CountApi extends CacheApi {
        CountApi() {
            super(new CacheConfig(1_500L));
        }

        @Override
        protected String getApiHost() {
            return "http://cache.coretest.example";
        }

        @Override
        protected String getSignKey() {
            return "";
        }

        int count() throws Exception {
            return httpGet("/count.htm").getData().getIntValue("n");
        }
    }

    @BeforeClass
    public static void startServer() {
        BackendServer.start().route("cache.coretest.example", "/count.htm", request -> {
            com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
            data.put("n", served.incrementAndGet());
            return BackendServer.ok(data);
        });
    }

    @Test
    public void cachedAnswerIsServedUntilItExpires() throws Exception {
        int first = new CountApi().count();
        assertEquals(served.get(), first);

        assertEquals(first, new CountApi().count());
        assertEquals(first, served.get());

        Thread.sleep(1_600L);
        assertEquals(first + 1, new CountApi().count());
        assertEquals(first + 1, new CountApi().count());
    }
}
