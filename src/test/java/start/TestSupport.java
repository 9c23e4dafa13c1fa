package start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.app.musicplayer.MusicService;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * The waits the tests share: background work (the app's threads, the backend stand-in) is awaited by
 * idling the main looper, with a short sleep between rounds, until a condition holds or a timeout passes.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Idles the main looper until the condition holds or timeoutMillis pass; whether it holds. */
    public static boolean poll(long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        return poll(timeoutMillis, Duration.ZERO, condition);
    }

    /**
     * As {@link #poll(long, BooleanSupplier)}, moving the main looper's clock on by step each round, so that
     * delayed messages (timers, frames) run too.
     */
    public static boolean poll(long timeoutMillis, Duration step, BooleanSupplier condition)
            throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            if (step.isZero()) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(step);
            }
            Thread.sleep(20);
        }
        return true;
    }

    /** Polls as {@link #poll(long, BooleanSupplier)}; fails "timed out" when the condition never holds. */
    public static void waitUntil(long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out", poll(timeoutMillis, condition));
    }

    /** Polls as {@link #poll(long, Duration, BooleanSupplier)}; fails "timed out" when it never holds. */
    public static void waitUntil(long timeoutMillis, Duration step, BooleanSupplier condition)
            throws InterruptedException {
        assertTrue("timed out", poll(timeoutMillis, step, condition));
    }

    /**
     * Idles the main looper until no thread is in the ad SDK's loader or 30 s pass. The loader runs one slot at
     * a time and waits there for inflation on the main looper; Robolectric drops the looper's queue when a test
     * ends, so a load still in flight then would wait for good and hold the loader from the class's next test.
     */
    public static void awaitAdLoads() throws InterruptedException {
        poll(30000, () -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().equals("cn.callalin.android.sdk.advert.ad.AdLoader2")));
    }

    /**
     * The wz app starts the car library on a background thread; its last step uploads the phone info. Waits,
     * without idling the main looper, until the backend stand-in has seen that upload or 30 s pass.
     */
    public static void awaitLibraryStart() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end
                && BackendServer.start().received.stream().noneMatch(r -> "/api/open/info.htm".equals(r.path))) {
            Thread.sleep(20);
        }
    }

    /**
     * Hands the host's binding of the app's playback service over, as Android binds a declared service: the
     * screens with audio rows connect their media browser to it when they start. The service, created.
     */
    public static MusicService bindPlaybackService() {
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        return service;
    }

    /**
     * Whether a view under root shows the text on screen: itself and its parents visible, laid out with a height
     * and some of it inside the window.
     */
    public static boolean showsText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.isShown() && root.getHeight() > 0 && root.getGlobalVisibleRect(new Rect());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
