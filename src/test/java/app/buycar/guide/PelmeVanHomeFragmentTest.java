package app.buycar.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanActivity;
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Five-step guide home tab: banner or step cards, the chosen models and the hot serials to add. */
@RunWith(RobolectricTestRunner.class)
public class PelmeVanHomeFragmentTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private static void await(RecyclerView list, BooleanSupplier done) throws Exception {
        if (!poll(10000, done)) {
            throw new AssertionError("timed out at " + list.getAdapter().getItemCount() + " rows");
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    private static List<String> serialNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_guide_car_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static RecyclerView start(FragmentActivity activity) {
        PelmeVanHomeFragment fragment = PelmeVanHomeFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView().findViewById(R.id.rv_buy_car_guide_home);
    }

    @Test
    public void beforeStepOneTheBannerLeadsIntoTheGuide() throws Exception {
        PelmeVanModel.get().setMaxStep(0);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final RecyclerView list = start(activity);
        // Banner, the 猜你喜欢 bar and the five hot serials.
        await(list, () -> list.getAdapter().getItemCount() == 7);
        assertEquals(5, serialNames(list).size());

        list.getChildAt(0).findViewById(R.id.tv_help_me_select_car).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PelmeVanActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aLikedSerialJoinsTheChosenModels() throws Exception {
        PelmeVanModel.get().setMaxStep(1);
        PelmeVanModel.get().addCarIdToTotal(10101L);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final RecyclerView list = start(activity);
        // Step cards, divider, the chosen 朗逸, the bar and the hot serials other than 朗逸.
        await(list, () -> list.getAdapter().getItemCount() == 8);
        assertTrue(!serialNames(list).contains("朗逸"));

        // 加入 on 帕萨特: its cheapest model is priced and listed with the chosen ones.
        int before = PelmeVanModel.get().getTotalSelectedCarIdInGuide().size();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_guide_car_name);
            if (name != null && "帕萨特".equals(name.getText().toString())) {
                list.getChildAt(i).findViewById(R.id.tv_select_car).performClick();
                break;
            }
        }
        await(list, () -> PelmeVanModel.get().getTotalSelectedCarIdInGuide().size() == before + 1);
        assertTrue(PelmeVanModel.get().getTotalSelectedCarIdInGuide().contains(10201L));
        assertTrue(!serialNames(list).contains("帕萨特"));
    }
}
