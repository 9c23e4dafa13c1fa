package cn.callalin.android.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import org.apache.http.message.BasicNameValuePair;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.ui.framework.http.request.JsonHttpRequest;
import server.BackendServer;

/** Request building and signing of BaseApi, and how answers and failures come back. */
@RunWith(RobolectricTestRunner.class)
public class BaseApiTest {

    private static final String HOST = "http://api.coretest.example";
    private static BackendServer server;

    /** An API client as the modules write one: a host, a sign key, extra common params. */
    static class TestApi extends BaseApi {
        @Override
        protected String getApiHost() {
            return HOST;
        }

        @Override
        protected String getSignKey() {
            return "k3y";
        }

        @Override
        protected Map<String, String> getExtraParams() {
            return Collections.singletonMap("cityCode", "110000");
        }
    }

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
        server.route("api.coretest.example", "/echo.htm", request -> {
            JSONObject data = new JSONObject();
            data.put("method", request.method);
            data.putAll(request.params);
            return BackendServer.ok(data);
        });
        server.route("api.coretest.example", "/refuse.htm", request -> BackendServer.fail(4003, "余额不足"));
        server.route("api.coretest.example", "/broken.htm", request -> "<html>busy</html>");
    }

    @Test
    public void buildUrl_addsCommonParamsAndSignsPathAndQuery() throws Exception {
        String url = new TestApi().buildUrl("/api/open/list.htm?page=2");
        Uri uri = Uri.parse(url);
        assertEquals("api.coretest.example", uri.getHost());
        assertEquals("/api/open/list.htm", uri.getPath());
        assertEquals("2", uri.getQueryParameter("page"));
        assertEquals("android", uri.getQueryParameter("_platform"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), uri.getQueryParameter("_appName"));
        assertNotNull(uri.getQueryParameter("_version"));
        assertEquals("110000", uri.getQueryParameter("cityCode"));
        assertNotNull(uri.getQueryParameter("_r"));
        // sign is the last parameter: md5 of everything after the host before it, plus the key
        int at = url.indexOf("&sign=");
        assertTrue(at > 0 && url.indexOf('&', at + 1) < 0);
        String signed = url.substring(HOST.length(), at);
        assertEquals(md5(signed + "k3y"), uri.getQueryParameter("sign"));
    }

    @Test
    public void buildUrl_absoluteUrlKeepsItsHostAndItsOwnParams() {
        Uri uri = Uri.parse(new TestApi().buildUrl("https://other.example/x.htm?_platform=ios&cityCode=310000"));
        assertEquals("https", uri.getScheme());
        assertEquals("other.example", uri.getHost());
        assertEquals(Collections.singletonList("ios"), uri.getQueryParameters("_platform"));
        assertEquals(Collections.singletonList("310000"), uri.getQueryParameters("cityCode"));
    }

    @Test
    public void getAndPost_reachTheServerAndReturnTheData() throws Exception {
        TestApi api = new TestApi();
        JSONObject got = api.httpGetData("/echo.htm?q=" + Uri.encode("京A 12345"), JSONObject.class);
        assertEquals("GET", got.getString("method"));
        assertEquals("京A 12345", got.getString("q"));
        assertEquals("110000", got.getString("cityCode"));

        JSONObject posted = api.httpPost("/echo.htm", Arrays.asList(
                new BasicNameValuePair("content", "好评 & 推荐"), new BasicNameValuePair("score", "5"))).getData();
        assertEquals("POST", posted.getString("method"));
        assertEquals("好评 & 推荐", posted.getString("content"));
        assertEquals("5", posted.getString("score"));
    }

    @Test
    public void jsonHttpRequest_sendsItsHeadersWithGetAndPost() throws Exception {
        server.route("api.coretest.example", "/header.htm", request -> BackendServer.ok(
                Collections.singletonMap("auth", String.valueOf(request.headers.get("Authorization")))));
        Map<String, String> headers = Collections.singletonMap("Authorization", "Bearer t0k");
        for (int method = 0; method < 2; method++) {
            JSONObject got = new JsonHttpRequest<JSONObject>(method, HOST, "/header.htm", "k3y", null, headers,
                    null, JSONObject.class).executeSync();
            assertEquals("[Bearer t0k]", got.getString("auth"));
        }
    }

    @Test
    public void failures_comeBackAsTheirExceptions() throws Exception {
        TestApi api = new TestApi();
        try {
            api.httpGet("/refuse.htm");
            fail("success=false must raise ApiException");
        } catch (ApiException e) {
            assertEquals(4003, e.getErrorCode());
            assertEquals("余额不足", e.getMessage());
        }
        try {
            api.httpGet("/missing.htm");
            fail("HTTP 404 must raise HttpException");
        } catch (HttpException e) {
            assertEquals(404, e.getStatusCode());
        }
        try {
            api.httpGet("/broken.htm");
            fail("a body that is not JSON must raise InternalException");
        } catch (InternalException expected) {
            // the answer could not be read
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
