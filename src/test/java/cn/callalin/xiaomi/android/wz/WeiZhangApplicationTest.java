package cn.callalin.xiaomi.android.wz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.android.core.utils.NativeBridge;
import cn.callalin.android.qichetoutiao.lib.detail.NewsDetailsActivity;
import server.BackendServer;
import start.AppStart;

/**
 * App bootstrap: the app takes web pages' openNative requests; openToutiao opens the news article
 * it names, which the news server fills in.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiZhangApplicationTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void webOpenToutiaoOpensTheArticle() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(NativeBridge.openNative("openToutiao", new JSONObject().put("articleId", "9001"), null));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(9001L, started.getLongExtra(NewsDetailsActivity.EXTRA_ARTICLE_ID, 0));

        NewsDetailsActivity article = Robolectric.buildActivity(NewsDetailsActivity.class, started).setup().get();
        poll(15000, () -> AppStart.visibleTexts(article.getWindow().getDecorView(), new ArrayList<String>()).toString().contains("冬季用车这五件事要做好"));
        String shown = AppStart.visibleTexts(article.getWindow().getDecorView(), new ArrayList<String>()).toString();
        assertTrue(shown, shown.contains("冬季用车这五件事要做好"));
    }
}
