package com.solvino.qichebaojia.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.Collection;
import java.util.Locale;

import cn.callalin.android.core.activity.ActivityRouter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

/**
 * Formatting and small helpers of the car-price library: prices (yuan → "万"), sizes of
 * possibly-null lists, JSON, drawables, contexts and a few openers.
 */
public final class PriceFormatter {
    private PriceFormatter() {
    }

    // ---- prices ----

    /**
     * 125800 → "12.58" in 万, without the unit: the callers append it; 0 or less → "0".
     */
    public static String formatPrice(long yuan) {
        if (yuan <= 0) {
            return "0";
        }
        return formatPriceNumber((double) yuan);
    }

    public static String formatPrice(double yuan) {
        return formatPrice((long) yuan);
    }

    /**
     * 125800.0 → "12.58" (units of 10,000 yuan, two decimals).
     */
    public static String formatPriceNumber(double yuan) {
        return String.format(Locale.CHINA, "%.2f", yuan / 10000d);
    }

    public static String formatWan(Number yuan) {
        return formatPrice(yuan == null ? 0L : yuan.longValue());
    }

    /**
     * "12.58-20.00" in 万, without the unit; one side missing shows the other alone; none → "0".
     */
    public static String formatPriceRange(long min, long max) {
        if (min <= 0 || min == max) {
            return formatPrice(max > 0 ? max : min);
        }
        if (max <= 0) {
            return formatPrice(min);
        }
        return formatPriceNumber(min) + "-" + formatPriceNumber(max);
    }

    /**
     * A rate 0.0485 → "4.85%"; values above 1 are taken as percentages already.
     */
    public static String formatRate(double rate) {
        double percent = rate <= 1 ? rate * 100 : rate;
        return String.format(Locale.CHINA, "%.2f%%", percent);
    }

    /**
     * Seconds → "m:ss".
     */
    public static String formatDuration(int seconds) {
        int s = Math.max(0, seconds);
        return String.format(Locale.CHINA, "%d:%02d", s / 60, s % 60);
    }

    private static final java.util.Map<String, Object> CACHE = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Clears the cached prices (when the host UI is hidden); all=false keeps nothing either, the
     * flag only tells whether the call came from the host.
     */
    public static void clearCache(boolean all) {
        CACHE.clear();
    }

    // ---- sizes ----

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int sizeOf(Collection<?> collection) {
        return size(collection);
    }

    public static int getSize(Collection<?> collection) {
        return size(collection);
    }

    public static int count(Collection<?> collection) {
        return size(collection);
    }

    // ---- json ----

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJsonType(String json, java.lang.reflect.Type type) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJsonType(String json, TypeReference<T> type) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- contexts ----

    public static Activity toActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public static Activity getActivity(Context context) {
        return toActivity(context);
    }

    public static boolean isContextDestroyed(Context context) {
        Activity activity = toActivity(context);
        if (activity == null) {
            return context == null;
        }
        return activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

    // ---- switches ----

    /**
     * 优惠价 is shown unless the remote switches run the library in basic mode.
     */
    public static boolean isPrivilegePriceEnabled(Context context) {
        return !MaicheRemoteConfig.getInstance().showBasicMode();
    }

    /**
     * The car-library function entrances come from the API unless a remote entrance list is set.
     */
    public static boolean shouldLoadFromApi(Context context) {
        String remote = cn.callalin.android.core.config.ConfigManager.getInstance().getString("mcbd_car_lib_entrance", null);
        return remote == null || remote.length() == 0;
    }

    // ---- drawables ----

    public static Drawable getTintedDrawable(Context context, int drawableRes, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return null;
        }
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, color);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public static Drawable tintDrawable(Context context, int drawableRes, int color) {
        return getTintedDrawable(context, drawableRes, color);
    }

    /**
     * A tab title with a small red dot at its top right.
     */
    public static IPagerTitleView wrapWithRedDot(Context context, IPagerTitleView titleView) {
        BadgePagerTitleView badge = new BadgePagerTitleView(context);
        badge.setInnerPagerTitleView(titleView);
        android.view.View dot = new android.view.View(context);
        android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
        shape.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        shape.setColor(0xFFFF4A3A);
        dot.setBackground(shape);
        int size = (int) (6 * context.getResources().getDisplayMetrics().density);
        dot.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        badge.setBadgeView(dot);
        return badge;
    }

    // ---- openers ----

    /**
     * Opens the system map app on the coordinates (geo: URI), labelled with the address.
     */
    public static void openNavigation(Activity activity, String latitude, String longitude, String address) {
        if (activity == null || latitude == null || longitude == null) {
            return;
        }
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude
                + (address == null ? "" : "(" + Uri.encode(address) + ")"));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Opens a page of the product's H5 site; the tag names the page for statistics.
     */
    public static void openUrl(Activity activity, String tag, String url, String title) {
        if (url == null) {
            return;
        }
        ActivityRouter.navigate(url);
    }
}
