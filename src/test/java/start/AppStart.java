package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The start of an app under Robolectric (README "Start"): the app's Application is already up
 * (Robolectric made it from the manifest or the test's @Config), the backend stand-in runs; this
 * opens the launcher activity, idles the main looper, prints the visible texts and writes a PNG
 * (target/screenshots/&lt;app&gt;-splash.png); {@link #show} does the same for the screen the launcher opens.
 * The start tests run in native graphics mode, which draws text and images.
 */
public final class AppStart {

    private AppStart() {
    }

    public static <T extends Activity> T launch(String app, Class<T> launcher) throws IOException {
        T activity = Robolectric.buildActivity(launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show(app, app + "-splash", activity);
        return activity;
    }

    /** Prints the activity's visible texts and writes its PNG as target/screenshots/&lt;png&gt;.png; the texts. */
    public static List<String> show(String app, String png, Activity activity) throws IOException {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = visibleTexts(decor, new ArrayList<String>());
        System.out.println("[" + app + "] " + activity.getClass().getName() + " shows: " + texts);
        File file = screenshot(decor, png);
        System.out.println("[" + app + "] screenshot: " + file.getAbsolutePath());
        return texts;
    }

    public static List<String> visibleTexts(View view, List<String> into) {
        if (!view.isShown()) {
            return into;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                into.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), into);
            }
        }
        return into;
    }

    private static File screenshot(View decor, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
