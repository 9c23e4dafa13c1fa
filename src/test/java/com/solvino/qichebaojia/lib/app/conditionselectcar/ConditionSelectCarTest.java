package com.solvino.qichebaojia.lib.app.conditionselectcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import cn.callalin.android.core.activity.ActivityRouter;
import server.BackendServer;
import start.TestSupport;

/** Popular tags (tag → its cars); from the route: selection by level or price (live count, results change), a serial's models. */
@RunWith(RobolectricTestRunner.class)
public class ConditionSelectCarTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    /** The wz app starts the library (and its routes) on a background thread; the last step uploads the phone info. */
    @Before
    public void awaitLibraryStart() throws InterruptedException {
        TestSupport.awaitLibraryStart();
    }

    private static TextView findText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The serial names the result list shows. */
    private static List<String> serials(ConditionSelectCarActivity activity) {
        ConditionSelectCarResultAdapter adapter = (ConditionSelectCarResultAdapter) find(activity.getWindow().getDecorView(), ListView.class).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).getSerial().getName());
        }
        return names;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ConditionSelectCarActivity openFromRoute() throws Exception {
        assertTrue(ActivityRouter.navigate("http://car.nav.callalin.cn/condition-select-car", false));
        ConditionSelectCarActivity activity = Robolectric.buildActivity(ConditionSelectCarActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        poll(10000, Duration.ofMillis(50), () -> serials(activity).size() > 0);
        return activity;
    }

    @Test
    public void popularTagOpensTheCarsOfThatTag() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ConditionSelectCarTagActivity.start(caller);
        ConditionSelectCarTagActivity tags = Robolectric.buildActivity(ConditionSelectCarTagActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        final ViewGroup cloud = (ViewGroup) tags.findViewById(R.id.layout_condition_select_car_tag_container);
        poll(10000, Duration.ofMillis(50), () -> cloud.getChildCount() > 0);
        // Tags matching no serial (MPV) are left out.
        assertEquals(5, cloud.getChildCount());
        assertEquals("新能源", ((TextView) cloud.getChildAt(0)).getText().toString());

        findText(cloud, "高口碑").performClick();
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConditionSelectCarActivity.class.getName(), result.getComponent().getClassName());
        final ConditionSelectCarActivity cars = Robolectric.buildActivity(ConditionSelectCarActivity.class, result).setup().get();
        poll(10000, Duration.ofMillis(50), () -> serials(cars).size() > 0);
        // Rated 4.5 and up, best first: 汉, 秦PLUS, 奥迪A4L.
        assertEquals(Arrays.asList("汉", "秦PLUS", "奥迪A4L"), serials(cars));
    }

    @Test
    public void levelChoiceCountsTheCarsAndChangesTheResults() throws Exception {
        ConditionSelectCarActivity screen = openFromRoute();
        List<String> all = serials(screen);
        findText(screen.getWindow().getDecorView(), "按级别筛选").performClick();
        ConditionSelectCarLevelActivity activity = Robolectric.buildActivity(ConditionSelectCarLevelActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        final TextView result = (TextView) activity.findViewById(R.id.tv_level_result);
        // All levels: the whole catalogue, 9 models.
        poll(10000, Duration.ofMillis(50), () -> result.getText().toString().startsWith("有"));
        assertEquals("有 9 款车型符合要求", result.getText().toString());

        for (int id : new int[]{R.id.hev_search_car_frag_filter_level_car, R.id.hev_search_car_frag_filter_level_suv}) {
            ViewGroup levels = (ViewGroup) activity.findViewById(id);
            for (int i = 0; i < levels.getChildCount(); i++) {
                if (findText(levels.getChildAt(i), "中型车") != null || findText(levels.getChildAt(i), "紧凑型SUV") != null) {
                    levels.getChildAt(i).performClick();
                }
            }
        }
        poll(10000, Duration.ofMillis(50), () -> "有 4 款车型符合要求".equals(result.getText().toString()));
        assertEquals("有 4 款车型符合要求", result.getText().toString());

        activity.findViewById(R.id.layout_level_result).performClick();
        assertTrue(activity.isFinishing());
        poll(10000, Duration.ofMillis(50), () -> !serials(screen).equals(all));
        assertEquals("b,suva", BackendServer.start().received.stream()
                .filter(r -> r.path.endsWith("condition-select-car/result.htm")).reduce((a, b) -> b).get().param("levelList"));
        assertEquals(new HashSet<>(Arrays.asList("奥迪A4L", "奥迪Q4 e-tron", "ID.4 CROZZ")), new HashSet<>(serials(screen)));
    }

    @Test
    public void priceChoiceCountsTheCarsAndChangesTheResults() throws Exception {
        ConditionSelectCarActivity screen = openFromRoute();
        List<String> all = serials(screen);
        findText(screen.getWindow().getDecorView(), "价格").performClick();
        SelectPriceLayout price = find(screen.getWindow().getDecorView(), SelectPriceLayout.class);
        assertEquals(View.VISIBLE, price.getVisibility());
        TextView count = (TextView) price.findViewById(R.id.tv_result);
        ViewGroup chips = (ViewGroup) price.findViewById(R.id.hev_price);
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (findText(chips.getChildAt(i), "8-12") != null) {
                chips.getChildAt(i).performClick();
            }
        }
        // 秦PLUS's two models and 卡罗拉's (the count of all prices, asked on opening, is dropped).
        poll(10000, Duration.ofMillis(50), () -> "有 3 款车符合条件".equals(count.getText().toString()));
        assertEquals("有 3 款车符合条件", count.getText().toString());

        price.findViewById(R.id.layout_result).performClick();
        assertEquals(View.GONE, price.getVisibility());
        poll(10000, Duration.ofMillis(50), () -> !serials(screen).equals(all));
        assertEquals(new HashSet<>(Arrays.asList("秦PLUS", "卡罗拉")), new HashSet<>(serials(screen)));
    }

    @Test
    public void aSerialsCarCountOpensItsModels() throws Exception {
        ConditionSelectCarActivity screen = openFromRoute();
        ListView list = find(screen.getWindow().getDecorView(), ListView.class);
        View row = list.getAdapter().getView(serials(screen).indexOf("奥迪A4L"), null, list);
        TextView models = (TextView) row.findViewById(R.id.tv_model_count);
        assertEquals("共 2 款车型符合选择", models.getText().toString());
        models.performClick();
        poll(10000, Duration.ofMillis(50), () -> ShadowDialog.getLatestDialog() != null);
        ListView cars = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The 2026款 header, then its two models.
        assertEquals(3, cars.getAdapter().getCount());
        CarGroupAdapter groups = (CarGroupAdapter) cars.getAdapter();
        assertEquals("2026款", groups.getGroup(0).getGroupName());
        View car = cars.getAdapter().getView(1, null, cars);
        assertEquals("2026款 40 TFSI 时尚动感型",
                ((TextView) car.findViewById(R.id.tv_condition_select_car_car_list_item_name)).getText().toString());
        assertEquals("32.18万", ((TextView) car.findViewById(R.id.tv_condition_select_car_car_list_item_price)).getText().toString());
    }
}
