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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.dna.sharepref.UserDnaInfoPrefs;
import com.solvino.qichebaojia.lib.model.entity.PriceRange;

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

/** The user-dna route: the DNA input flow while the stored DNA is incomplete (its last step opens the result), the result once it is complete. */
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

        // Budget and era from their grids, then 查看推荐车型 on the choices made.
        ((GridView) input.findViewById(R.id.grid_buy_car_guide_budget)).performItemClick(null, PriceRange.getPriceRangeStringList().indexOf("8-12万"), 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) input.findViewById(R.id.grid_buy_car_guide_era)).performItemClick(null, 4, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        input.findViewById(R.id.tv_buy_car_guide_step_one_result_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The plan, name and mobile no guide page asks for, on a plain form; its button opens the result.
        View form = input.getWindow().getDecorView();
        ((RadioButton) find(form, "3个月内")).setChecked(true);
        ((EditText) find(form, "您的姓名")).setText("王先生");
        ((EditText) find(form, "手机号码")).setText("13800000000");
        find(form, "查看推荐车型").performClick();
        assertEquals(DnaResultActivity.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());
        assertTrue(input.isFinishing());

        // Reopened, the route shows the result.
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

    /** The view under root whose text or hint is the given one. */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && (text.equals(((TextView) root).getText().toString())
                || text.equals(String.valueOf(((TextView) root).getHint())))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent open() {
        assertTrue(ActivityRouter.navigate("http://car.nav.callalin.cn/user-dna", false));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
