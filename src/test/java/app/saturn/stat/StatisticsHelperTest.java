package app.saturn.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Saturn stats: events go out under "saturn" with {id, key1..n}; timed and debounced events. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsHelperTest {

    private static List<String> events(String id) {
        return ShadowLog.getLogsForTag("CoreLogger").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("event saturn/" + id + " ")).collect(Collectors.toList());
    }

    @Test
    public void eventCarriesItsIdAndNonEmptyKeys() {
        StatisticsHelper.sendEvent("点击车系", "朗逸", "", "北京");
        String event = events("点击车系").get(0);
        assertTrue(event, event.contains("id=点击车系") && event.contains("key1=朗逸") && event.contains("key3=北京"));
        assertFalse(event, event.contains("key2"));
    }

    @Test
    public void timedEventReportsTheElapsedTime() {
        StatisticsHelper.startTiming("页面停留");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        StatisticsHelper.sendTimedEvent("页面停留");
        assertTrue(events("页面停留").get(0).endsWith(" 1500ms"));
    }

    @Test
    public void burstOfDelayedEventsSendsOne() {
        StatisticsHelper.postEventShortDelay("滑动", "1");
        StatisticsHelper.postEventShortDelay("滑动", "2");
        StatisticsHelper.postEventShortDelay("滑动", "3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertEquals(0, events("滑动").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        List<String> sent = events("滑动");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("key1=3"));
    }
}
