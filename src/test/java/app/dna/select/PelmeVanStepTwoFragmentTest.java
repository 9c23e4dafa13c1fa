package app.dna.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.dna.sharepref.UserDnaInfoPrefs;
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

import java.util.Collections;

import cn.callalin.android.select.car.library.AscSelectCarResult;
import cn.callalin.android.select.car.library.SelectCarActivity;
import server.BackendServer;

/** Guide step 2: the serials recommended for the buyer's profile; the chosen ones become the intended serials. */
@RunWith(RobolectricTestRunner.class)
public class PelmeVanStepTwoFragmentTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
    }

    @Test
    public void chosenSerialsAreConfirmedSavedAndTheGuideMovesOn() throws Exception {
        UserDnaInfoPrefs.from().setGender("1").setPriceRange("8-12").setPriceRangeText("8-12万").setEra("90").setEraText("90后").save();
        PelmeVanModel.get().setMaxStep(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PelmeVanActivity.class).putExtra("goToPageIndex", 1);
        PelmeVanActivity activity = Robolectric.buildActivity(PelmeVanActivity.class, intent).setup().get();
        View page = activity.getPages().get(1).getView();

        assertEquals("男车主", ((TextView) page.findViewById(R.id.tv_buy_car_guide_step_two_gender)).getText().toString());
        final RecyclerView list = page.findViewById(R.id.rv_buy_car_guide_step_two_data);
        // On-sale serials with a model within 8-12万, cheapest first: 秦PLUS, 朗逸, 卡罗拉.
        waitUntil(10000, () -> list.getAdapter().getItemCount() == 3);
        layout(list);
        assertEquals("朗逸", ((TextView) list.getChildAt(1).findViewById(R.id.tv_buy_car_guide_two_serial_item_name)).getText().toString());

        TextView confirm = page.findViewById(R.id.tv_buy_car_guide_step_two_confirm);
        confirm.performClick();
        assertEquals("请至少选中一辆车", ShadowToast.getTextOfLatestToast());

        list.getChildAt(1).findViewById(R.id.iv_buy_car_guide_two_serial_item_select).performClick();
        assertEquals("确定意向车型（1）", confirm.getText().toString());
        confirm.performClick();
        assertEquals(1, ((ViewSwitcher) page.findViewById(R.id.switcher_buy_car_guiode_step_two)).getDisplayedChild());
        assertEquals("确定将以下1款车添加为意向车型吗？",
                ((TextView) page.findViewById(R.id.tv_buy_car_guide_step_two_result_count)).getText().toString());

        page.findViewById(R.id.tv_buy_car_guide_step_two_result_next).performClick();
        assertEquals(Collections.singletonList(101L), PelmeVanModel.get().getSeriesIdInTwo());
        assertEquals(2, PelmeVanModel.get().getMaxStep());
        waitUntil(10000, () -> server.received.stream().anyMatch(r -> r.path.equals("/api/open/v3/dna/submit-serials.htm")
                && "101".equals(r.param("serialIds"))));
    }

    @Test
    public void aSerialAlreadyListedIsNotAddedAgain() throws Exception {
        UserDnaInfoPrefs.from().setGender("2").setPriceRange("8-12").save();
        PelmeVanModel.get().setMaxStep(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PelmeVanActivity.class).putExtra("goToPageIndex", 1);
        PelmeVanActivity activity = Robolectric.buildActivity(PelmeVanActivity.class, intent).setup().get();
        PelmeVanStepTwoFragment step = (PelmeVanStepTwoFragment) activity.getPages().get(1);
        final RecyclerView list = step.getView().findViewById(R.id.rv_buy_car_guide_step_two_data);
        waitUntil(10000, () -> list.getAdapter().getItemCount() == 3);

        // 添加意向车型 opens the serial picker; it answers 朗逸, already listed: refused without a request.
        step.getView().findViewById(R.id.tv_buy_Car_guide_step_two_add_car).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectCarActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, pickedSerial(101));
        assertEquals("列表已有此车，不能重复添加", ShadowToast.getTextOfLatestToast());
        // Picked again: 帕萨特 is added on top, selected.
        step.getView().findViewById(R.id.tv_buy_Car_guide_step_two_add_car).performClick();
        picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, pickedSerial(102));
        waitUntil(10000, () -> list.getAdapter().getItemCount() == 4);
        assertEquals("确定意向车型（1）", ((TextView) step.getView().findViewById(R.id.tv_buy_car_guide_step_two_confirm)).getText().toString());
        assertTrue(server.received.stream().noneMatch(r -> "101".equals(r.param("serialIds"))
                && r.path.equals("/api/open/v3/dna/serial-detail.htm")));
    }

    /** The picker's answer (SelectCarActivity puts the picked car under "select_car_result"). */
    private static Intent pickedSerial(long serialId) {
        AscSelectCarResult result = new AscSelectCarResult();
        result.setSerialId(serialId);
        return new Intent().putExtra("select_car_result", result);
    }
}
