package app.pelmevan.stepfour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import server.BackendServer;

/** Guide step 4: dealer prices of the chosen models; locking the checked ones asks their lowest price. */
@RunWith(RobolectricTestRunner.class)
public class PelmeVanStepFourFragmentTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    @Test
    public void checkedModelsAreLockedAndBecomeIntendedCars() throws Exception {
        PelmeVanModel model = PelmeVanModel.get();
        model.setSelectedCarIdInThree(new ArrayList<>(Collections.singletonList(10101L)));
        model.setCarIdInFour(new ArrayList<>(Collections.singletonList(20101L)));
        model.setSelectedCarIdInFour(new ArrayList<>());
        model.setMaxStep(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PelmeVanActivity.class).putExtra("goToPageIndex", 3);
        PelmeVanActivity activity = Robolectric.buildActivity(PelmeVanActivity.class, intent).setup().get();
        Fragment step = activity.getPages().get(3);
        View page = step.getView();

        final RecyclerView list = page.findViewById(R.id.rv_buy_car_guide_step_four);
        // Top entrances, the step-3 model and the one added here, the add-car row.
        waitUntil(10000, () -> list.getAdapter().getItemCount() == 4);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);

        TextView lock = page.findViewById(R.id.tv_buy_car_guide_step_four_confirm);
        View row = list.getChildAt(2);
        row.findViewById(R.id.iv_buy_car_guide_step_four_item_check).performClick();
        assertEquals("锁定最低报价（1）", lock.getText().toString());

        lock.performClick();
        assertEquals(Arrays.asList(20101L), PelmeVanModel.get().getCarIdInFive());
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment inquiry = (DialogFragment) step.getChildFragmentManager().findFragmentByTag("inquiry_price");
        assertNotNull("lowest-price inquiry shown", inquiry);

        // Closing the inquiry submits the intended cars and moves on to step 5.
        inquiry.dismiss();
        waitUntil(10000, () -> server.received.stream().anyMatch(r -> r.path.equals("/api/open/v3/user-dna/add-intent-cars.htm")
                && "20101".equals(r.param("carIds"))));
        assertEquals(4, PelmeVanModel.get().getMaxStep());
    }
}
