package app.buycar.step5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.TestSupport.waitUntil;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.callalin.android.core.config.CallalinConfig;
import garage.GarageOperate;
import server.BackendServer;

/** Guide step 5: full price and down payment of each chosen model; the plan goes into the garage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuyCarStepFiveFragmentTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void chosenModelsArePricedAndAddedToTheGarage() throws Exception {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
        PelmeVanModel.get().setCarIdInFive(Arrays.asList(10101L, 10201L));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BuyCarStepFiveFragment fragment = new BuyCarStepFiveFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        final RecyclerView list = fragment.getView().findViewById(R.id.rv_buy_car_guide_step_five);
        // Top entrances plus one row per model.
        waitUntil(10000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        TextView fullPrice = list.getChildAt(1).findViewById(R.id.tv_buy_car_guide_step_five_item_full_price);
        // The local (Beijing, the default city) dealer price comes first: 朗逸 129900 less 8 % = 119508;
        // + tax 119508/1.13*10 % (10576) + insurance 950 + 2.5 % (2988) = 134022 yuan.
        assertEquals("全款价：" + com.solvino.qichebaojia.lib.utils.PriceFormatter.formatPrice(134022L) + "万", fullPrice.getText().toString());

        fragment.getView().findViewById(R.id.tv_buy_car_guide_step_five_add_to_compare).performClick();
        waitUntil(10000, () -> "加入车库成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, GarageOperate.getInstance().getCount());
        assertTrue(GarageOperate.getInstance().contains(10201));
    }
}
