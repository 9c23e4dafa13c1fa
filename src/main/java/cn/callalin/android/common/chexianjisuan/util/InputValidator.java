package cn.callalin.android.common.chexianjisuan.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Checks of the insurance calculator's inputs (the name and mobile rules are those of
 * {@link cn.callalin.android.common.chexianjisuan.utils.InputValidator}), its messages, and the
 * share button: the screen is drawn to the cache file "capture_current.jpg" and the host's share
 * screen, named by its intent action, is opened with "takePhoto".
 */
public final class InputValidator {

    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");
    private static final String CAPTURE_FILE = "capture_current.jpg";

    private InputValidator() {
    }

    public static boolean isNumber(String s) {
        return s != null && NUMBER.matcher(s.trim()).matches();
    }

    public static boolean isValidName(String s) {
        return cn.callalin.android.common.chexianjisuan.utils.InputValidator.isValidName(s);
    }

    public static boolean isValidPhone(String s) {
        return cn.callalin.android.common.chexianjisuan.utils.InputValidator.isValidMobile(s);
    }

    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Captures the screen and opens the share screen of the given action; nothing without an
     * action.
     */
    public static void share(Handler handler, final Activity activity, final String shareAction) {
        if (shareAction == null || shareAction.length() == 0) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                capture(activity);
                Intent intent = new Intent(shareAction);
                intent.setPackage(activity.getPackageName());
                intent.putExtra("takePhoto", true);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showMessage(activity, "暂不支持分享");
                }
            }
        });
    }

    private static void capture(Activity activity) {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.RGB_565);
        root.draw(new Canvas(bitmap));
        File dir = activity.getCacheDir();
        dir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, CAPTURE_FILE));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            // the share screen opens without a picture
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // closing only
                }
            }
            bitmap.recycle();
        }
    }
}
