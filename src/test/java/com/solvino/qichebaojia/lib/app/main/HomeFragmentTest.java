package com.solvino.qichebaojia.lib.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.partner.PartnerMainFragment;
import com.solvino.qichebaojia.lib.app.rank.SalesRankingActivity;
import com.solvino.qichebaojia.lib.model.entity.HomeUserPopEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.callalin.android.core.webview.HTML5Activity;
import cn.callalin.android.core.webview.HtmlExtra;
import cn.callalin.android.core.webview.HtmlWebFragment;
import cn.callalin.xiaomi.android.wz.activity.HomeActivity;
import server.BackendServer;
import start.TestSupport;

/** The library's home as the wz car tab hosts it, and its promo popup. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @org.junit.Before
    public void awaitLibraryStart() throws InterruptedException {
        TestSupport.awaitLibraryStart();
    }

    @Test
    public void carTabShowsTheThreePagesAndRotatesTheServersSearchHints() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("page", "1");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PartnerMainFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof HomeFragment) {
                        home = (HomeFragment) child;
                    }
                }
            }
        }
        assertNotNull("the car tab holds the library's home", home);
        View root = home.getView();
        ViewPager pager = (ViewPager) root.findViewById(R.id.pager_home_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("二手车", pager.getAdapter().getPageTitle(2).toString());

        TextView hint = (TextView) root.findViewById(R.id.tv_search_text);
        poll(10000, Duration.ofSeconds(1), () -> hint.getText().toString().startsWith("大家都在搜"));
        assertTrue(hint.getText().toString(), hint.getText().toString().startsWith("大家都在搜："));
        // The search bar, the photo entry and the pager below them show.
        assertTrue(hint.isShown() && hint.getHeight() > 0);
        assertTrue(start.TestSupport.showsText(root, "拍照识车"));
        assertTrue(pager.isShown() && pager.getHeight() > 0);

        pager.setCurrentItem(1);
        assertEquals("PK button on the car library tab", View.VISIBLE, root.findViewById(R.id.pk_button).getVisibility());
        pager.setCurrentItem(0);
        assertEquals(View.GONE, root.findViewById(R.id.pk_button).getVisibility());

        root.findViewById(R.id.layout_search).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(HTML5Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://news.nav.app.example/search-result",
                ((HtmlExtra) started.getSerializableExtra(HtmlWebFragment.EXTRA_HTML)).getUrl());
    }

    @Test
    public void promoPopupOpensItsActionAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeUserPopEntity entity = new HomeUserPopEntity();
        entity.setTitle("本周热销榜");
        entity.setActionUrl("http://car.nav.callalin.cn/hot-sale-list");
        HomeUserPopDialog dialog = HomeUserPopDialog.newInstance(entity);
        dialog.show(activity.getSupportFragmentManager(), "pop");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("本周热销榜", ((TextView) dialog.getDialog().findViewById(R.id.tv_main_title)).getText().toString());

        dialog.getDialog().findViewById(R.id.tv_ask_price).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(SalesRankingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }
}
