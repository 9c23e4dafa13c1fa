package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.callalin.kaka.android.Login;
import cn.callalin.kaka.android.Main;
import cn.callalin.kaka.android.R;
import server.BackendServer;

/** The kaka app's start: its Application, the splash (Login) and, when the splash ends, Main. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = cn.callalin.kaka.android.data.MyApplication.class)
public class KakaStartTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    /** Idles the main looper until the activity starts another one (background threads post to it). */
    static Intent nextStarted(Activity activity, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void splashEndsInMain() throws Exception {
        Login login = AppStart.launch("kaka", Login.class);
        Intent next = nextStarted(login, 10000);
        assertNotNull("the splash never opened Main", next);
        assertEquals(Main.class.getName(), next.getComponent().getClassName());

        Main main = Robolectric.buildActivity(Main.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = AppStart.show("kaka", "kaka", main);
        assertTrue(texts.toString(), !texts.isEmpty());
        // The title strip shows three tabs at a time; choosing the last one scrolls it on screen.
        main.findViewById(R.id.main_header_5).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View scroll = main.findViewById(R.id.new_main_scroll);
        assertEquals(scroll.getWidth(), main.findViewById(R.id.main_header_5).getRight() - scroll.getScrollX());
    }
}
