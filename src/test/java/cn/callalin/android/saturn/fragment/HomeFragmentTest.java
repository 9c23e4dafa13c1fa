package cn.callalin.android.saturn.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.showsText;
import static start.TestSupport.waitUntil;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.callalin.android.saturn.ui.MoreMenu;
import community.CommunityEntry;
import server.BackendServer;

/** Community home as the wz home tab adds it: the first-run guide shows once; its more menu opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private static FragmentActivity open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment home = CommunityEntry.getInstance().createHomeFragment(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void firstVisitShowsTheGuideOnce() {
        open();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals("abc", RuntimeEnvironment.getApplication().getSharedPreferences("fuck_cover_", Context.MODE_PRIVATE)
                .getString("shit", null));
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    static MoreMenu moreMenu(View view) {
        if (view instanceof MoreMenu) {
            return (MoreMenu) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MoreMenu found = moreMenu(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void moreMenuOpensWithItsItems() throws Exception {
        FragmentActivity host = open();
        moreMenu(host.getWindow().getDecorView()).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil(10000, () -> showsText(menu, "消息"));
    }
}
