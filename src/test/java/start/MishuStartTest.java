package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.callalin.mishu.android.Login;
import cn.callalin.mishu.android.Main;
import cn.callalin.mishu.android.data.MyApplication;
import server.BackendServer;

/** The mishu app's start: its Application, the splash (Login) building the pages, then Main. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MyApplication.class)
public class MishuStartTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void splashBuildsThePagesAndOpensMain() throws Exception {
        Login login = AppStart.launch("mishu", Login.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull("the splash never opened Main", next);
        assertEquals(Main.class.getName(), next.getComponent().getClassName());

        Main main = Robolectric.buildActivity(Main.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = AppStart.show("mishu", "mishu", main);
        assertTrue(texts.toString(), !texts.isEmpty());
    }
}
