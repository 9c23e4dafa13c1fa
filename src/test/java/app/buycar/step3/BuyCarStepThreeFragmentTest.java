package app.buycar.step3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import cn.callalin.android.select.car.library.AscSelectCarResult;
import server.BackendServer;

/** Guide step 3: the models of the intended serials; the checked ones go on to step 4. */
@RunWith(RobolectricTestRunner.class)
public class BuyCarStepThreeFragmentTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void modelsOfTheIntendedSerialsAreCheckedAndConfirmed() throws Exception {
        PelmeVanModel model = PelmeVanModel.get();
        model.setSeriesIdInTwo(new ArrayList<>(Collections.singletonList(101L)));
        model.setCarIdInThree(new ArrayList<>());
        // 帕萨特 ticked in an earlier run is not listed now: the first load drops it.
        model.setSelectedCarIdInThree(new ArrayList<>(Collections.singletonList(10201L)));
        model.setMaxStep(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PelmeVanActivity.class).putExtra("goToPageIndex", 2);
        PelmeVanActivity activity = Robolectric.buildActivity(PelmeVanActivity.class, intent).setup().get();
        View page = activity.getPages().get(2).getView();

        final RecyclerView list = page.findViewById(R.id.rv_buy_car_guide_step_three);
        // Top entrances, the two 朗逸 models, the add-car row.
        waitUntil(10000, () -> list.getAdapter().getItemCount() == 4);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        View first = list.getChildAt(1);
        assertEquals("2026款 1.5L 自动舒适版",
                ((TextView) first.findViewById(R.id.tv_buy_car_guide_step_three_item_model_name)).getText().toString());
        // The price carries its unit once.
        assertEquals("厂商指导价：12.99 万",
                ((TextView) first.findViewById(R.id.tv_buy_car_guide_step_three_item_price)).getText().toString());

        TextView confirm = page.findViewById(R.id.tv_buy_car_guide_step_three_confirm);
        assertEquals("确定意向车型", confirm.getText().toString());
        confirm.performClick();
        assertEquals("请至少选中一辆车", ShadowToast.getTextOfLatestToast());

        // A tap on the cover checks the model.
        first.findViewById(R.id.iv_buy_car_guide_step_three_item_image).performClick();
        assertTrue(first.findViewById(R.id.iv_buy_car_guide_step_three_item_check).isSelected());
        assertEquals("确定意向车型（1）", confirm.getText().toString());

        // 添加意向车型 through the picker: 帕萨特's model is inserted checked, with no failure toast.
        list.getChildAt(3).findViewById(R.id.tv_buy_car_guide_step_three_add_car).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        AscSelectCarResult picked = new AscSelectCarResult();
        picked.setCarId(10201L);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("select_car_result", picked));
        waitUntil(10000, () -> list.getAdapter().getItemCount() == 5);
        assertEquals("确定意向车型（2）", confirm.getText().toString());
        assertEquals("no toast since", "请至少选中一辆车", ShadowToast.getTextOfLatestToast());

        confirm.performClick();
        assertEquals(Arrays.asList(10201L, 10101L), PelmeVanModel.get().getSelectedCarIdInThree());
        assertEquals(3, PelmeVanModel.get().getMaxStep());
    }
}
