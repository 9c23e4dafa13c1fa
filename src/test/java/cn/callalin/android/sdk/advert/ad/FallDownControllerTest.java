package cn.callalin.android.sdk.advert.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.callalin.android.sdk.advert.view.FallDownContainer;

/** The fall-down ad: drops in from above, a tap is a click, a drag up retracts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FallDownControllerTest {

    private final List<String> events = new ArrayList<>();

    private FallDownController controller(Activity activity, FallDownContainer container, View content) {
        container.addView(content, new FrameLayout.LayoutParams(400, 600));
        activity.setContentView(container);
        FallDownController controller = new FallDownController(activity, container, content).attachTouchHandler();
        controller.setListener(new FallDownController.FallDownListener() {
            @Override
            public void onDismissStart() {
                events.add("dismissStart");
            }

            @Override
            public void onDismissEnd() {
                events.add("dismissEnd");
            }

            @Override
            public void onRetractStart() {
                events.add("retractStart");
            }

            @Override
            public void onRetractEnd() {
                events.add("retractEnd");
            }

            @Override
            public void onClick() {
                events.add("click");
            }
        });
        return controller;
    }

    private static MotionEvent event(int action, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
    }

    @Test
    public void fallsInThenTapClicksAndDragUpRetracts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FallDownContainer container = new FallDownContainer(activity);
        View content = new View(activity);
        FallDownController controller = controller(activity, container, content);
        assertEquals(View.INVISIBLE, content.getVisibility());

        controller.fallDown(true);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(0, container.getChildY());
        assertEquals("dismissEnd", events.get(events.size() - 1));

        container.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 200));
        container.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 200));
        assertTrue(events.contains("click"));

        // A drag up by 300 px held for 300 ms ends above the fall line: the ad is retracted.
        container.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 500));
        container.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 350));
        shadowOf(Looper.getMainLooper()).idle();
        container.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 200));
        shadowOf(Looper.getMainLooper()).idle();
        SystemClock.sleep(300);
        container.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 200));
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(events.toString(), events.contains("retractEnd"));
        assertEquals(1, events.stream().filter("click"::equals).count());
    }
}
