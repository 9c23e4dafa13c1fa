package com.solvino.qichebaojia.lib.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.partner.PartnerMainFragment;
import com.solvino.qichebaojia.lib.app.rank.SalesRankingActivity;
import com.solvino.qichebaojia.lib.app.homepage.HomepageTabFactory;
import com.solvino.qichebaojia.lib.model.entity.HomeUserPopEntity;
import com.solvino.qichebaojia.lib.model.entity.PriceRange;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.core.webview.HTML5Activity;
import cn.callalin.android.core.webview.HtmlExtra;
import cn.callalin.android.core.webview.HtmlWebFragment;
import cn.callalin.xiaomi.android.wz.activity.HomeActivity;
import server.BackendServer;
import start.TestSupport;

/** The library's home as the wz car tab hosts it (its 二手车 page), its budget-led hot serials and promo popup. */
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

        // 二手车: the default city's cars, prices in 万 (u1 7.8万, u2 7.2万).
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(poll(10000, Duration.ofMillis(50), () -> texts(pager).contains("7.80万")));
        assertTrue(texts(pager).contains("7.20万"));
        pager.setCurrentItem(0);

        root.findViewById(R.id.layout_search).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(HTML5Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://news.nav.app.example/search-result",
                ((HtmlExtra) started.getSerializableExtra(HtmlWebFragment.EXTRA_HTML)).getUrl());
    }

    /** The visible texts under a view (list rows laid out first). */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 6000);
        }
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void theBudgetPicksTheHotSerialsAndThePromotionPopup() throws Exception {
        PriceRange.setCurrentPriceRange(new PriceRange(12, 18));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("page", "1");
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment[] tab = new Fragment[1];
            assertTrue(poll(10000, Duration.ofMillis(50), () -> (tab[0] = homeTab(activity.getSupportFragmentManager())) != null
                    && tab[0].getChildFragmentManager().findFragmentByTag("home_user_pop") != null));
            // 12-18万 within the hot serials: 朗逸 (to 12.99万) first, at Beijing's 8 % off.
            DialogFragment pop = (DialogFragment) tab[0].getChildFragmentManager().findFragmentByTag("home_user_pop");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("朗逸本地降价", ((TextView) pop.getDialog().findViewById(R.id.tv_main_title)).getText().toString());
            pop.dismiss();
            assertTrue(poll(10000, Duration.ofMillis(50), () -> texts(tab[0].getView()).contains("凯美瑞")));
            assertTrue("秦PLUS at 9.98万 is below the budget", !texts(tab[0].getView()).contains("秦PLUS"));
        } finally {
            PriceRange.setCurrentPriceRange(PriceRange.ALL);
        }
    }

    private static Fragment homeTab(android.support.v4.app.FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof HomepageTabFactory.HomeTabFragment) {
                return f;
            }
            Fragment found = f.isAdded() ? homeTab(f.getChildFragmentManager()) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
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
