package cn.callalin.android.saturn.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import cn.callalin.android.core.config.AppConfig;

/** Copies text to the clipboard. */
public final class ClipboardUtils {
    private ClipboardUtils() {
    }

    public static boolean copyText(String text) {
        ClipboardManager cm = (ClipboardManager) AppConfig.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || text == null) {
            return false;
        }
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }
}
