package com.solvino.qichebaojia.lib.app.dna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.dna.sharepref.UserDnaInfoPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import cn.callalin.android.core.activity.ActivityRouter;
import route.RouteRegistry;
import server.BackendServer;
import start.AppStart;

/** The user-dna route: the DNA input flow while the stored DNA is incomplete, its result once it is complete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DnaRouteTest {

    @Test
    public void userDnaRouteOpensTheInputFlowThenTheResult() throws Exception {
        BackendServer.start();
        RouteRegistry.register();

        Intent started = open();
        assertEquals(DnaActivity.class.getName(), started.getComponent().getClassName());
        DnaActivity input = Robolectric.buildActivity(DnaActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = AppStart.show("car", "dna-input", input);
        assertTrue(texts.contains("购车DNA"));
        ViewPager pager = input.findViewById(R.id.pager_buy_car_guide_step_one);
        assertEquals(0, pager.getCurrentItem());
        View male = input.findViewById(R.id.layout_buy_car_guide_gender_male);
        assertTrue(male.isShown());
        // Choosing a gender saves it and moves on to the budget page.
        male.performClick();
        assertEquals("1", UserDnaInfoPrefs.from().getGender());
        assertEquals(1, pager.getCurrentItem());

        UserDnaInfoPrefs.from().setPriceRange("8-12").setPriceRangeText("8-12万").setEra("90").setEraText("90后")
                .setPlanMonth("3").setUserName("王先生").setMobile("13800000000").save();
        started = open();
        assertEquals(DnaResultActivity.class.getName(), started.getComponent().getClassName());
        DnaResultActivity result = Robolectric.buildActivity(DnaResultActivity.class, started).setup().get();
        final RecyclerView list = result.findViewById(R.id.rv_buy_car_guide_step_two_data);
        waitUntil(10000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        texts = AppStart.show("car", "dna-result", result);
        assertTrue(texts.contains("购车DNA结果"));
        assertTrue(texts.contains("男车主"));
        assertTrue(texts.contains("8-12万"));
        assertTrue(texts.contains("90后"));
    }

    private static Intent open() {
        assertTrue(ActivityRouter.navigate("http://car.nav.callalin.cn/user-dna", false));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
