package cn.callalin.new_weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.callalin.kaka.android.R;
import cn.callalin.kaka.android.ShareSetting;
import cn.callalin.kaka.android.data.MyApplication;
import server.BackendServer;

/** Sharing through the product's share server: sign in on the authorize page, upload, post. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class WeiboActivityTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    /** What the WebView would show: the page's body. */
    private static String fetch(String address) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    @Test
    public void firstShareSignsInThenUploadsTheImageAndPosts() throws Exception {
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiboActivity.class)
                .putExtra("_type__", "jiakaobaodian-sina").putExtra("_content__", "今天洗车")
                .putExtra("_image__", image);
        WeiboActivity activity = Robolectric.buildActivity(WeiboActivity.class, intent).setup().get();
        final WebView web = (WebView) activity.findViewById(R.id.web_view);
        waitUntil(10000, () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("/weibo/authorize.ashx"));

        // The user agrees on the authorize page: the WebView follows its link to the callback.
        Matcher agree = Pattern.compile("href=\"([^\"]*callback\\.ashx[^\"]*)\"")
                .matcher(fetch(shadowOf(web).getLastLoadedUrl()));
        assertTrue(agree.find());
        String callback = agree.group(1).replace("&amp;", "&");
        new PageClient(activity).shouldOverrideUrlLoading(web, callback);

        waitUntil(15000, activity::isFinishing);
        BackendServer.Request submit = null;
        boolean imageSent = false;
        for (BackendServer.Request r : server.received) {
            if (r.path.equals("/weibo/submit.ashx")) {
                submit = r;
            }
            List<String> type = r.headers.get("Content-type");
            imageSent |= r.path.equals("/weibo/upload.ashx") && type != null && type.get(0).startsWith("multipart/form-data");
        }
        assertNotNull(submit);
        assertEquals("今天洗车", submit.param("message"));
        assertTrue(imageSent);
        assertNotNull(WeiboUtils.getNickName("jiakaobaodian-sina"));
    }

    @Test
    public void bindingFromShareSettingsMarksTheSiteBound() throws Exception {
        ShareSetting settings = Robolectric.buildActivity(ShareSetting.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareSetting.class)).setup().get();
        final TextView qq = (TextView) settings.findViewById(R.id.share_txt_qq);
        assertEquals("未绑定", qq.getText().toString());
        settings.findViewById(R.id.share_setting_qq).performClick();
        Intent bind = shadowOf(settings).getNextStartedActivity();
        assertTrue(bind.getBooleanExtra("bindBlog", false));

        WeiboActivity activity = Robolectric.buildActivity(WeiboActivity.class, bind).setup().get();
        final WebView web = (WebView) activity.findViewById(R.id.web_view);
        waitUntil(10000, () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("/weibo/authorize.ashx"));
        Matcher agree = Pattern.compile("href=\"([^\"]*callback\\.ashx[^\"]*)\"")
                .matcher(fetch(shadowOf(web).getLastLoadedUrl()));
        assertTrue(agree.find());
        new PageClient(activity).shouldOverrideUrlLoading(web, agree.group(1).replace("&amp;", "&"));

        waitUntil(10000, () -> "已绑定".equals(qq.getText().toString()));
        assertTrue(activity.isFinishing());
    }
}
