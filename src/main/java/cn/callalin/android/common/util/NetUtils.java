package cn.callalin.android.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.kaka.android.util.RestrictionHelper;

/**
 * Shared helpers of the legacy common module: text and list checks, network state, dp
 * conversion, toasts and dialogs, named SharedPreferences stores, the common URL parameters,
 * dates and tail-number restrictions.
 */
public class NetUtils {

    private static final String DEVICE_STORE = "common_device";
    private static final Pattern CAR_NUMBER = Pattern.compile(
            "^[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{4,5}[A-Z0-9\\u4e00-\\u9fa5]$");
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    protected NetUtils() {
    }

    protected static Context context() {
        return appContext();
    }

    /**
     * The application: the one the common module was given, else the one the core module holds
     * (apps that start through the core application do not hand it to the common module).
     */
    public static Context appContext() {
        Context context = CallalinConfig.getContext();
        return context != null ? context : cn.callalin.android.core.config.CallalinConfig.getContext();
    }

    // ------------------------------------------------------------------ text and lists

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isNotEmpty(Map<?, ?> m) {
        return !isEmpty(m);
    }

    public static boolean isNotEmpty(Object[] a) {
        return !isEmpty(a);
    }

    public static boolean isEmptyText(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isNotEmptyText(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isEmptyString(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    public static boolean isEmptyList(Collection<?> c) {
        return isEmpty(c);
    }

    public static boolean hasItems(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The text cut to at most maxLength characters, with "..." when it was longer.
     */
    public static String truncate(String s, int maxLength) {
        if (s == null || s.length() <= maxLength) {
            return s;
        }
        return s.substring(0, maxLength) + "...";
    }

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A plate such as "京A12345": province character, letter, then 5 (6 for new energy) letters or
     * digits, the last one possibly a character such as "学".
     */
    public static boolean isCarNumber(String carNumber) {
        return carNumber != null && CAR_NUMBER.matcher(carNumber.toUpperCase()).matches();
    }

    // ------------------------------------------------------------------ dates

    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    /** The current month, 1 to 12. */
    public static int currentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The tail numbers restricted on the day (empty on a day without restriction).
     */
    public static List<String> getRestrictedNumbers(Date date) {
        List<String> numbers = new ArrayList<>();
        if (date == null) {
            return numbers;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        String text = RestrictionHelper.getRestrictedNumbers(day);
        if (!isEmpty(text)) {
            for (String n : text.split(",")) {
                if (n.trim().length() > 0) {
                    numbers.add(n.trim());
                }
            }
        }
        return numbers;
    }

    public static List<String> getRestrictions(Date date) {
        return getRestrictedNumbers(date);
    }

    // ------------------------------------------------------------------ screen

    public static int dipToPx(float dip) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context().getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dipToPx(dp);
    }

    public static int dip2px(float dip) {
        return dipToPx(dip);
    }

    // ------------------------------------------------------------------ network and device

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isProviderEnabled(String provider) {
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        try {
            return lm != null && lm.isProviderEnabled(provider);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * The device identifier sent with requests: the Android id, or a random id kept in the
     * device store when there is none.
     */
    public static String getDeviceId() {
        String id = null;
        try {
            id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException e) {
            // fall back to the stored id
        }
        if (!isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = prefs(DEVICE_STORE);
        id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static String getImei() {
        return getDeviceId();
    }

    /** An id unique within this process run, e.g. for intent actions. */
    public static String uniqueId() {
        return System.currentTimeMillis() + "_" + SEQUENCE.incrementAndGet();
    }

    // ------------------------------------------------------------------ URLs

    public static String urlEncode(String s, String charset) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, charset);
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static String urlDecode(String s, String charset) {
        if (s == null) {
            return "";
        }
        try {
            return URLDecoder.decode(s, charset);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * Appends the common request parameters (platform, app version, package, OS version, device
     * model and device id) to the URL, after "?" or "&amp;" as the URL needs; with encode the
     * values are URL-encoded.
     */
    public static void appendCommonParams(StringBuilder url, boolean encode) {
        if (url == null) {
            return;
        }
        Context ctx = context();
        String version = "";
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            version = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            // unknown version stays empty
        }
        appendParam(url, "platform", "android", encode);
        appendParam(url, "version", version, encode);
        appendParam(url, "package", ctx.getPackageName(), encode);
        appendParam(url, "system", Build.VERSION.RELEASE, encode);
        appendParam(url, "model", Build.MODEL, encode);
        appendParam(url, "device", getDeviceId(), encode);
    }

    public static void appendUrlParams(StringBuilder url, boolean encode) {
        appendCommonParams(url, encode);
    }

    public static void appendParams(StringBuilder url, boolean encode) {
        appendCommonParams(url, encode);
    }

    private static void appendParam(StringBuilder url, String name, String value, boolean encode) {
        char last = url.length() == 0 ? '?' : url.charAt(url.length() - 1);
        if (url.indexOf("?") < 0) {
            url.append('?');
        } else if (last != '?' && last != '&') {
            url.append('&');
        }
        String v = value == null ? "" : value;
        url.append(name).append('=').append(encode ? urlEncode(v, "UTF-8") : v);
    }

    // ------------------------------------------------------------------ toasts and dialogs

    public static void showToast(Context context, CharSequence message) {
        Toast.makeText(context != null ? context : context(), message, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, CharSequence message) {
        showToast(context, message);
    }

    /** A message dialog with one "确定" button. */
    public static void showDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    public static void showAlert(Activity activity, String message) {
        showDialog(activity, message);
    }

    /**
     * Asks a yes/no question and waits for the answer; for worker threads only (on the main
     * thread, where it cannot wait, or when the activity is gone, the answer is no).
     */
    public static boolean confirm(final Activity activity, final String title, final String message) {
        if (activity == null || activity.isFinishing() || Looper.myLooper() == Looper.getMainLooper()) {
            return false;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicBoolean answer = new AtomicBoolean(false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    latch.countDown();
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                answer.set(true);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                latch.countDown();
                            }
                        })
                        .show();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return answer.get();
    }

    // ------------------------------------------------------------------ named stores

    protected static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String store, String key, String defaultValue) {
        return prefs(store).getString(key, defaultValue);
    }

    public static void putString(String store, String key, String value) {
        prefs(store).edit().putString(key, value).apply();
    }

    public static String getPreference(String store, String key, String defaultValue) {
        return getString(store, key, defaultValue);
    }

    public static void putPreference(String store, String key, String value) {
        putString(store, key, value);
    }

    public static String getPrefString(String store, String key, String defaultValue) {
        return getString(store, key, defaultValue);
    }

    public static void putPrefString(String store, String key, String value) {
        putString(store, key, value);
    }

    public static String getSharedString(String store, String key, String defaultValue) {
        return getString(store, key, defaultValue);
    }

    public static void putSharedString(String store, String key, String value) {
        putString(store, key, value);
    }

    public static boolean getBoolean(String store, String key, boolean defaultValue) {
        return prefs(store).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String store, String key, boolean value) {
        prefs(store).edit().putBoolean(key, value).apply();
    }

    public static boolean getPrefBoolean(String store, String key, boolean defaultValue) {
        return getBoolean(store, key, defaultValue);
    }

    public static boolean getSharedBoolean(String store, String key, boolean defaultValue) {
        return getBoolean(store, key, defaultValue);
    }

    public static boolean readBoolean(String store, String key, boolean defaultValue) {
        return getBoolean(store, key, defaultValue);
    }

    public static void saveBoolean(String store, String key, boolean value) {
        putBoolean(store, key, value);
    }

}
