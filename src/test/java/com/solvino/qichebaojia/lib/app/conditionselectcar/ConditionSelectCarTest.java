package com.solvino.qichebaojia.lib.app.conditionselectcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.model.entity.ConditionSelectCarParam;
import com.solvino.qichebaojia.lib.utils.event.Event;
import com.solvino.qichebaojia.lib.utils.event.EventBus;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.BackendServer;
import start.TestSupport;

/** Popular tags (tag → its cars) and selection by level (live count, result sent back). */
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
        final View content = cars.getWindow().getDecorView();
        poll(10000, Duration.ofMillis(50), () -> findText(content, "汉") != null);
        // Rated 4.5 and up, best first: 汉, 秦PLUS, 奥迪A4L.
        assertNotNull(findText(content, "汉  "));
        assertNotNull(findText(content, "奥迪A4L  "));
        assertEquals(null, findText(content, "朗逸  "));
    }

    @Test
    public void levelChoiceCountsTheCarsAndSendsTheLevels() throws Exception {
        final List<ConditionSelectCarLevelParamEvent> sent = new ArrayList<>();
        EventBus.Subscriber subscriber = new EventBus.Subscriber() {
            @Override
            public <E extends Event> void onEvent(E event) {
                sent.add((ConditionSelectCarLevelParamEvent) event);
            }
        };
        EventBus.register(subscriber, Collections.<Class<? extends Event>>singletonList(ConditionSelectCarLevelParamEvent.class));
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            ConditionSelectCarLevelActivity.start(caller, new ConditionSelectCarParam(), null, 42);
            ConditionSelectCarLevelActivity activity = Robolectric.buildActivity(ConditionSelectCarLevelActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().get();
            final TextView result = (TextView) activity.findViewById(R.id.tv_level_result);
            // All levels: the whole catalogue, 9 models.
            poll(10000, Duration.ofMillis(50), () -> result.getText().toString().startsWith("有"));
            assertEquals("有 9 款车型符合要求", result.getText().toString());

            ViewGroup cars = (ViewGroup) activity.findViewById(R.id.hev_search_car_frag_filter_level_car);
            for (int i = 0; i < cars.getChildCount(); i++) {
                if (findText(cars.getChildAt(i), "紧凑型车") != null) {
                    cars.getChildAt(i).performClick();
                }
            }
            poll(10000, Duration.ofMillis(50), () -> "有 4 款车型符合要求".equals(result.getText().toString()));
            assertEquals("有 4 款车型符合要求", result.getText().toString());

            activity.findViewById(R.id.layout_level_result).performClick();
            assertEquals(1, sent.size());
            assertEquals(42, sent.get(0).requestId);
            assertEquals(Collections.singletonList("a"), sent.get(0).param.getLevelList());
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.unregister(subscriber);
        }
    }
}
