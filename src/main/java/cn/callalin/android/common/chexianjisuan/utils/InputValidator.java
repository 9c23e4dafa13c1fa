package cn.callalin.android.common.chexianjisuan.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Pattern;

/** Checks of the insurance form's inputs. */
public final class InputValidator {
    private static final Pattern MOBILE = Pattern.compile("1[3-9][0-9]{9}");
    private static final Pattern NAME = Pattern.compile("[\\u4e00-\\u9fa5]{2,6}|[A-Za-z ]{2,20}");

    private InputValidator() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isValidMobile(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }

    public static boolean isValidName(String s) {
        return s != null && NAME.matcher(s.trim()).matches();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
