/*
 * Shows toast text from any thread by posting a ToastTask, built from the type and text, to a
 * handler on the main looper. Nothing is posted while AppConfig reports no current activity.
 */
package cn.callalin.android.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.callalin.android.core.config.AppConfig;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class ToastView {
    /**
     * Toasts are held through weak references, so a stored toast does not keep itself from being
     * garbage collected.
     */
    static WeakReference<Toast> commonToast;
    static WeakReference<Toast> updateToast;
    static WeakReference<Toast> pendingToast;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized void show(String info) {
        postToast(info, Type.COMMON);
    }

    private static synchronized void postToast(String info, Type type) {
        if (AppConfig.getCurrentActivity() != null) {
            handler.post(new ToastTask(type, info));
        }
    }

    /**
     * Reads a field declared on the object's own runtime class only, because getDeclaredField does
     * not search superclasses, and makes it accessible first. A missing name throws
     * NoSuchFieldException.
     */
    static Object getPrivateField(Object obj, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Object value = null;
        Field field = obj.getClass().getDeclaredField(fieldName);
        if (field != null) {
            field.setAccessible(true);
            value = field.get(obj);
        }
        return value;
    }

    enum Type {
        COMMON, UPDATE
    }
}
