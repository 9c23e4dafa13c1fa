package com.solvino.qichebaojia.lib.app.pelmevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import buycar.guide.GuideResultFragment;
import buycar.guide.GuideStepOneFragment;
import cn.callalin.android.core.activity.ActivityRouter;
import server.BackendServer;
import start.TestSupport;

/** Five-step guide from its route: step one asks gender, budget and era, sends them; next() leads through steps 2-5. */
@RunWith(RobolectricTestRunner.class)
public class PelmeVanActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @org.junit.Before
    public void awaitLibraryStart() throws InterruptedException {
        TestSupport.awaitLibraryStart();
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void stepOneSendsTheAnswersAndOpensStepTwo() throws Exception {
        assertTrue(ActivityRouter.navigate("http://car.nav.callalin.cn/buy-car-5-steps", false));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PelmeVanActivity activity = Robolectric.buildActivity(PelmeVanActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        GuideStepOneFragment stepOne = find(activity.getSupportFragmentManager(), GuideStepOneFragment.class);
        assertNotNull(stepOne);
        ViewPager inner = (ViewPager) stepOne.getView().findViewById(R.id.pager_buy_car_guide_step_one);
        assertEquals(0, inner.getCurrentItem());
        activity.findViewById(R.id.layout_buy_car_guide_gender_male).performClick();
        assertEquals(1, inner.getCurrentItem());
        GridView budget = (GridView) activity.findViewById(R.id.grid_buy_car_guide_budget);
        budget.performItemClick(null, 2, 0);
        assertEquals(2, inner.getCurrentItem());
        GridView era = (GridView) activity.findViewById(R.id.grid_buy_car_guide_era);
        era.performItemClick(null, 5, 0);
        assertEquals(3, inner.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();

        GuideResultFragment result = find(stepOne.getChildFragmentManager(), GuideResultFragment.class);
        TextView gender = (TextView) result.getView().findViewById(R.id.tv_buy_car_guide_step_one_result_gender_label);
        assertEquals("男", gender.getText().toString());

        int before = BackendServer.start().received.size();
        result.getView().findViewById(R.id.tv_buy_car_guide_step_one_result_next).performClick();
        BackendServer.Request sent = null;
        long end = System.currentTimeMillis() + 10000;
        while (sent == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (BackendServer.Request r : BackendServer.start().received.subList(before, BackendServer.start().received.size())) {
                if ("/api/open/v3/user-dna/add-user-info.htm".equals(r.path)) {
                    sent = r;
                }
            }
            Thread.sleep(10);
        }
        assertNotNull("answers sent", sent);
        assertEquals("1", sent.param("gender"));
        assertEquals("8", sent.param("minPrice"));
        assertEquals("12", sent.param("maxPrice"));
        assertEquals("00后 is the 2000s", "2000", sent.param("era"));

        assertEquals("on step two", 1, PelmeVanModel.get().getMaxStep());
        assertTrue(activity.findViewById(R.id.tv_buy_car_guide_step_2).isEnabled());
        assertTrue(activity.findViewById(R.id.tv_buy_car_guide_step_2).isSelected());

        // Each step entered through next() loads what the step before it saved.
        View two = activity.getPages().get(1).getView();
        assertEquals("男车主", ((TextView) two.findViewById(R.id.tv_buy_car_guide_step_two_gender)).getText().toString());
        RecyclerView serials = two.findViewById(R.id.rv_buy_car_guide_step_two_data);
        // Within 8-12万: 秦PLUS, 朗逸, 卡罗拉.
        waitUntil(10000, () -> serials.getAdapter().getItemCount() == 3);
        layout(serials).getChildAt(1).findViewById(R.id.iv_buy_car_guide_two_serial_item_select).performClick();
        two.findViewById(R.id.tv_buy_car_guide_step_two_confirm).performClick();
        two.findViewById(R.id.tv_buy_car_guide_step_two_result_next).performClick();

        View three = activity.getPages().get(2).getView();
        RecyclerView models = three.findViewById(R.id.rv_buy_car_guide_step_three);
        // Top entrances, the two 朗逸 models, the add-car row.
        waitUntil(10000, () -> models.getAdapter().getItemCount() == 4);
        layout(models).getChildAt(1).findViewById(R.id.iv_buy_car_guide_step_three_item_image).performClick();
        three.findViewById(R.id.tv_buy_car_guide_step_three_confirm).performClick();

        Fragment four = activity.getPages().get(3);
        RecyclerView prices = four.getView().findViewById(R.id.rv_buy_car_guide_step_four);
        waitUntil(10000, () -> prices.getAdapter().getItemCount() == 3);
        layout(prices).getChildAt(1).findViewById(R.id.iv_buy_car_guide_step_four_item_check).performClick();
        four.getView().findViewById(R.id.tv_buy_car_guide_step_four_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) four.getChildFragmentManager().findFragmentByTag("inquiry_price")).dismiss();

        RecyclerView costs = activity.getPages().get(4).getView().findViewById(R.id.rv_buy_car_guide_step_five);
        waitUntil(10000, () -> costs.getAdapter().getItemCount() == 2);
        assertEquals(4, PelmeVanModel.get().getMaxStep());
    }

    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }
}
