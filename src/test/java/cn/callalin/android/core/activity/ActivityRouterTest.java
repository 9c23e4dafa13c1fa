package cn.callalin.android.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.core.webview.HTML5Activity;
import cn.callalin.android.core.webview.HtmlExtra;
import cn.callalin.android.core.webview.HtmlWebFragment;

/** URL dispatch: a registered URL reaches its handler; others open as a web page or not at all. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRouterTest {

    private final List<String> opened = new ArrayList<>();

    @Test
    public void registeredUrlReachesItsHandlerWhateverItsQuery() {
        ProtocolRouter.register("http://wz.nav.coretest.example/weather/view", (context, url) -> {
            assertNotNull(context);
            return opened.add(url);
        });
        assertTrue(Navigator.navigate("http://wz.nav.coretest.example/weather/view?cityCode=110000"));
        assertTrue(ActivityRouter.openUrl("http://WZ.nav.coretest.example/weather/view/", false));
        assertEquals(2, opened.size());
        assertEquals("http://wz.nav.coretest.example/weather/view?cityCode=110000", opened.get(0));
        assertFalse(ActivityRouter.openUrl("http://wz.nav.coretest.example/weather/other", false));
        assertEquals(2, opened.size());
    }

    @Test
    public void unroutedUrlOpensAsWebPageOnlyWhenHttpAndAllowed() {
        assertFalse(ActivityRouter.navigate("callalin://nowhere/page"));
        assertFalse(ActivityRouter.openUrl("http://m.coretest.example/page.html", false));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        assertTrue(ActivityRouter.navigate("http://m.coretest.example/page.html"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HTML5Activity.class.getName(), intent.getComponent().getClassName());
        HtmlExtra extra = (HtmlExtra) intent.getSerializableExtra(HtmlWebFragment.EXTRA_HTML);
        assertEquals("http://m.coretest.example/page.html", extra.getUrl());

        // Recreated, e.g. on a rotation, the page puts its restored web fragment back in place.
        org.robolectric.android.controller.ActivityController<HTML5Activity> page =
                Robolectric.buildActivity(HTML5Activity.class, intent).setup();
        page.recreate();
        android.view.View container = ((android.view.ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(page.get().getSupportFragmentManager().findFragmentById(container.getId()));
    }
}
