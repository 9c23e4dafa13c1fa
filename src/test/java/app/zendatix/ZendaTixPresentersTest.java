package app.zendatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.TestSupport.poll;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.conditionselectcar.ConditionSelectCarActivity;
import com.solvino.qichebaojia.lib.app.quotation.ZendaTixFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Car-library tab: the header's function entrances and descriptions (history first) and the hot brands. */
@RunWith(RobolectricTestRunner.class)
public class ZendaTixPresentersTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private static void await(View root, BooleanSupplier done) throws Exception {
        if (!poll(20000, () -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 8000);
            return done.getAsBoolean();
        })) {
            RecyclerView brands = root.findViewById(R.id.brand_recyclerView);
            throw new AssertionError("timed out: " + brands.getAdapter().getItemCount() + " rows, "
                    + brands.getChildCount() + " laid out, shown " + brands.isShown());
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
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
    public void headerShowsEntrancesDescriptionsAndHotBrands() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final ZendaTixFragment fragment = new ZendaTixFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final View root = fragment.getView();

        await(root, () -> fragment.getHeaderView() != null);
        final View header = fragment.getHeaderView();
        final RecyclerView descriptions = header.findViewById(R.id.description_recyclerView);
        // The history entry, then the seed descriptions of the (unlimited) current price range.
        await(root, () -> descriptions.getAdapter().getItemCount() == 4
                && header.findViewById(R.id.hev_quotation_header_entrance).getVisibility() == View.VISIBLE);
        List<String> first = texts(descriptions.getChildAt(0));
        assertTrue(first.toString(), first.contains("浏览历史"));
        assertTrue(first.toString(), first.contains("五步购车法"));
        List<String> entrances = texts(header.findViewById(R.id.hev_quotation_header_entrance));
        assertTrue(entrances.toString(), entrances.containsAll(java.util.Arrays.asList("条件选车", "降价", "购车计算")));
        // Each opens the screen its route registers: 条件选车 the condition select.
        ViewGroup row = header.findViewById(R.id.hev_quotation_header_entrance);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (texts(row.getChildAt(i)).contains("条件选车")) {
                row.getChildAt(i).performClick();
            }
        }
        Intent opened = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (opened == null) {
            opened = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ConditionSelectCarActivity.class.getName(), opened.getComponent().getClassName());

        // The hot brands row comes next, below the header.
        ((RecyclerView) root.findViewById(R.id.brand_recyclerView)).scrollToPosition(1);
        await(root, () -> fragment.getHotSaleView() != null && texts(fragment.getHotSaleView()).containsAll(java.util.Arrays.asList("奥迪", "丰田")));
        assertEquals(View.VISIBLE, fragment.getHotSaleView().getVisibility());
    }
}
