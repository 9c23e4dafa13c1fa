/*
 * Static helpers shared by the advert views: visibility checks that climb from a view to its
 * enclosing AdView and compare the displayed item, bitmap and drawable builders, size and colour
 * parsing for layout values, schedule checks against an item's start, expiry, day and hour
 * conditions, and tracking-URL assembly. Tracking URLs flow from buildTrackUrl through
 * appendParams into decorateUrl, which adds creation and update stamps, a source flag and the
 * signing wrapper only to URLs that ConfigManager recognises as tracking URLs. Mutable state is
 * static: one shared date formatter and two Rect objects reused by every call. Several helpers
 * rely on CallalinConfig supplying an application context or current activity.
 */
package advert.support;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RestrictTo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import ad.debug.AdLogger;
import ad.debug.DebugSettings;
import link.AdUrlSigner;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.config.ConfigManager;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.DateUtils;
import cn.callalin.android.core.utils.UrlCodec;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdItemView;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.ad.RedDotInfo;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.track.McTrackType;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 广告Utils
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdUtils {
    /**
     * Shared by formatDate; the pattern, the default locale and the default time zone are fixed
     * when the class loads.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Scratch rectangles reused by isAdItemVisible, which resets both before each measurement so
     * no earlier result carries over.
     */
    private static Rect globalRect = new Rect();
    private static Rect localRect = new Rect();

    /**
     * Matches case-insensitively by lower-casing the whole URL before the substring test; null or
     * empty input returns false without touching the string.
     */
    public static boolean isNavUrl(String url) {
        return StringUtils.isEmpty(url) ? false : url.toLowerCase().contains(".nav.vendor.example");
    }

    /**
     * @param radomMin 随机值下限（毫秒）
     * @param radomMax 随机值上限（毫秒）
     * @return 区间[radomMin,radomMax]内的随机值
     */
    public static long randomInRange(long radomMin, long radomMax) {
        // Scales Math.random() by the upper bound only and rounds to the nearest whole value, so
        // the raw draw lies between 0 and radomMax; anything below radomMin is then lifted to
        // radomMin. Example: min 1000, max 10000 and a draw of 0.05 give 500, returned as 1000,
        // while a draw of 0.8 gives 8000.
        long rt = (long) (Math.random() * radomMax + 0.5);
        rt = rt < radomMin ? radomMin : rt;
        return rt;
    }

    /**
     * Determine if the Activity has been destroyed or does not need to be destroyed
     */
    public static boolean isContextAlive(Context context) {
        // Returns true only when the context unwraps to an Activity that isActivityValid does not
        // flag; a null context gives false, and a non-null context with no Activity anywhere in
        // its wrapper chain gives true.
        Activity activity = findActivity(context);

        if (activity != null) {
            return !isActivityValid(activity);
        } else if (context == null) {
            return false;
        }
        //Context is not null
        return true;
    }

    /**
     * Find  available activity
     */
    private static Activity findActivity(Context context) {
        // Follows ContextWrapper base contexts recursively until an Activity appears; a context
        // that is neither, or a null base, ends the search with null.
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 10000 ~ 59000 70%
     * 1000 ~ 10000 30%
     */
    public static long randomDelay() {
        long adjust;
        // About 30% of calls take the short 1000 to 10000 range and the rest the 10000 to 59000
        // range, both passed through randomInRange with its lower-bound clamp.
        if (Math.random() <= 0.3) {
            adjust = randomInRange(1000, 10000);
        } else {
            adjust = randomInRange(10000, 59000);
        }
        return adjust;
    }

    /**
     * 红点信息debug
     */
    public static String buildRedDotDebugInfo(Ad ad, AdOptions options) {
        // Returns null for a missing ad or options and for an empty item list, so callers never
        // get header-only text.
        if (ad == null || options == null) {
            return null;
        }
        List<AdItem> list = ad.getList();
        if (!CollectionUtils.isNotEmpty(list)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("==cacheTime:").append(ad.getCacheTime()).append("\r\n")
                .append("==checkTime:").append(ad.getCheckTime()).append("\r\n");
        // A local formatter with a two-digit year, separate from the shared dateFormat field.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.getDefault());
        int index = 0;
        for (AdItem adItem : list) {
            // Each item gets a fresh AdItemHandler, built with a first argument of 0, only to read
            // its RedDotInfo; one line per item is appended, prefixed by its position in the list.
            AdItemHandler adItemHandler = new AdItemHandler(0, ad, adItem, options);
            RedDotInfo redDotInfo = adItemHandler.getRedDotInfo();
            if (redDotInfo != null) {
                // Seconds since the last click, truncated: now 1,000,000 ms and last click 940,000
                // ms give 60. A lastClickTime of 0 prints a placeholder instead of both the date
                // and this number.
                int skipSecond = (int) ((System.currentTimeMillis() - redDotInfo.getLastClickTime()) / 1000);
                sb.append(index).append("，show：").append(redDotInfo.shouldShow())
                        .append("，interval：").append(redDotInfo.getIntervalSecond())
                        .append("，label:").append(redDotInfo.getText())
                        .append("，lastClick:").append(redDotInfo.getLastClickTime() == 0 ? "无" : dateFormat.format(redDotInfo.getLastClickTime()))
                        .append("，skipSecond:").append(redDotInfo.getLastClickTime() == 0 ? "无" : skipSecond)
                        .append("\r\n");
            } else {
                sb.append(index).append("，无红点").append("\r\n");
            }
            index++;
        }
        return sb.toString();
    }

    /**
     * 获得广告是否在屏幕中
     *
     * @param view        广告页面view
     * @param itemHandler 最后一次展示的广告handler （传入后做必要性校验，避免显示错误的广告）
     * @param percent     广告达到多少百分比才当做曝光,0~1
     * @return true 广告有显示在屏幕中
     * @see #isAdItemVisible(View, AdItemHandler, float)
     */
    @Deprecated
    public static boolean isAdItemVisible(AdItemView view, AdItemHandler itemHandler, float percent) {
        // The argument must be a View at runtime for this cast to succeed; all checks happen in
        // the View overload.
        return isAdItemVisible((View) view, itemHandler, percent);
    }

    /**
     * 获得广告是否在屏幕中
     */
    public static boolean isAdItemVisible(View view, AdItemHandler itemHandler, float percent) {
        // Views that are null or not shown fail at once, before any parent walk.
        if (view == null) {
            return false;
        }
        if (!view.isShown()) {
            return false;
        }
        ViewParent parent = view.getParent();
        // Climbs parents until an AdView is met; a null parent, or a parent that is neither an
        // AdView nor a View (such as the view root), ends the walk with false.
        while (true) {
            if (parent == null) {
                String testLog = "[isVisible test]:not attached to any container.";
                AdLogger.log(testLog);
                return false;
            }
            View testView = null;
            if (parent instanceof AdView) {
                testView = ((AdView) parent);
            } else if (parent instanceof View) {
                parent = parent.getParent();
                continue;
            }
            if (testView == null) {
                String testLog = "[isVisible test]:can't find AdView out,Not attached to container?";
                AdLogger.log(testLog);
                return false;
            } else {
                //还有一层是否在当前展示条目的判断
                AdItemHandler currentHandler = ((AdView) testView).getCurrentItem();
                // The AdView's current handler, the passed handler and both of their items must
                // exist before ids can be compared.
                if (currentHandler == null || itemHandler == null) {
                    String testLog = "[isVisible test]:not current item(0) ,not visible";
                    AdLogger.log(testLog);
                    return false;
                }

                if (currentHandler.getAdItem() == null || itemHandler.getAdItem() == null) {
                    String testLog = "[isVisible test]:not current item(1) ,not visible";
                    AdLogger.log(testLog);
                    return false;
                }
                long resId = currentHandler.getAdItem().getResourceId();
                long advertId = currentHandler.getAdItem().getAdvertId();
                long targetResId = itemHandler.getAdItem().getResourceId();
                long targetAdvertId = itemHandler.getAdItem().getAdvertId();
                // The item counts as displayed only when both resource id and advert id match the
                // AdView's current item, so a handler for an item the AdView is not currently
                // showing is rejected.
                if ((resId != targetResId) || (advertId != targetAdvertId)) {
                    String testLog = "[isVisible test]:not current item(2) " + "res:" + targetResId + ",current res:" + resId + ",not visible";
                    AdLogger.log(testLog);
                    return false;
                }

                // Measurement uses the enclosing AdView, not the passed view; both visible-rect
                // calls must report a visible area before the height test runs.
                globalRect.set(0, 0, 0, 0);
                localRect.set(0, 0, 0, 0);
                if (testView.getGlobalVisibleRect(globalRect) && testView.getLocalVisibleRect(localRect)) {
                    int viewHeight = testView.getMeasuredHeight();
                    // Compares the visible height with a fraction of the measured height:
                    // height 200 and percent 0.5 need localRect.height() >= 100.
                    if (localRect.height() >= viewHeight * percent) {
                        String testLog = "view res:" + targetResId + ",pc:" + percent
                                + ",viewHeight:" + viewHeight
                                + ",localBottom:" + localRect.bottom;
                        // On success a debug toast naming the resource id is requested from
                        // DebugSettings alongside the log line.
                        DebugSettings.showErrorToast("view res:" + targetResId);
                        AdLogger.log(testLog);
                        return true;
                    }
                }
                // Reached when the AdView is fully clipped or less than percent of its measured
                // height is visible.
                return false;
            }
        }
    }

    /**
     * Returns true for the unusable states: null, finishing, or destroyed. isDestroyed exists only
     * from API level 17, so older devices rely on isFinishing alone.
     */
    public static boolean isActivityValid(Activity activity) {
        return activity == null
                || activity.isFinishing()
                || Build.VERSION.SDK_INT >= 17 && activity.isDestroyed();
    }

    public static Drawable createRoundRectDrawable(int strokeColor, int radius) {
        // Eight values give an x and y radius for each of the four corners; with no inset the
        // shape is a solid rounded rectangle filled with strokeColor.
        float[] rectf = new float[]{
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius};
        RoundRectShape roundRectShape = new RoundRectShape(rectf, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(strokeColor);
        shapeDrawable.getPaint().setAntiAlias(true);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    /**
     * 创建圆形Bitmap
     */
    public static Bitmap createCircleBitmap(int ringColor, int ringWidth) {
        // An ARGB_8888 bitmap starts fully transparent, and a corner radius of half the side turns
        // the square round-rect into a full circle: ringWidth 40 draws a circle of diameter 40. A
        // width of 0 or less makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(ringWidth, ringWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        RectF rectF = new RectF(0, 0, ringWidth, ringWidth);
        paint.setAntiAlias(true);
        paint.setColor(ringColor);
        canvas.drawRoundRect(rectF, ringWidth / 2.0f, ringWidth / 2.0f, paint);
        return bitmap;
    }


    /**
     * 切割边缘Bitmap
     */
    public static Bitmap clipRoundedBitmap(Bitmap bitmap, int outWidth, int outHeight, float cornerRadius) {
        // A non-positive output size falls back to the source size on that axis; the source is
        // later stretched to fill the output, so aspect ratio is not kept when the sizes differ.
        if (outWidth <= 0) {
            outWidth = bitmap.getWidth();
        }
        if (outHeight <= 0) {
            outHeight = bitmap.getHeight();
        }
        Bitmap output = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, outWidth, outHeight);
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears to transparent, then draws an opaque rounded rectangle as a mask; the grey colour
        // only matters for its full alpha.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        // SRC_IN keeps source pixels only where the mask is opaque, which cuts the corners away.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paint);
        return output;
    }

    /**
     * 保留Ad信息，广告条目只保留给定的一条
     */
    public static Ad cloneWithSingleItem(Ad ad, AdItem item) {
        // Works on the copy from cloneInstance; if the copy's list is null or empty, the copy is
        // returned without the given item.
        if (ad == null || item == null) {
            return null;
        }
        ad = ad.cloneInstance();
        if (CollectionUtils.isNotEmpty(ad.getList())) {
            ad.getList().clear();
            ad.getList().add(item);
        }
        return ad;
    }

    /**
     * 将普通URL转为广告URL
     */
    public static String toAdvertUrl(String url) {
        // Delegates to AdUrlSigner.buildUrl with an empty first argument and a fixed host;
        // decorateUrl calls this last for tracking URLs.
        return AdUrlSigner.buildUrl("", url, "advert.vendor.example", null);
    }

    /**
     * 用系统应用打开链接
     */
    public static boolean openExternalUrl(String url) {
        // Null or empty URLs return false.
        if (!StringUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUrl = Uri.parse(url);
            intent.setData(contentUrl);
            // Resolution is checked first so startActivity is not called when nothing can handle
            // the URI, which would throw ActivityNotFoundException. The intent is started from the
            // current activity, and true is returned only when that activity exists and is not
            // finishing.
            boolean resolvable = intent.resolveActivity(CallalinConfig.getContext().getPackageManager()) != null;
            if (resolvable) {
                Activity currentActivity = CallalinConfig.getCurrentActivity();
                if (currentActivity != null && !currentActivity.isFinishing()) {
                    currentActivity.startActivity(intent);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 复制参数信息
     */
    public static ViewPager.LayoutParams copyLayoutParams(ViewGroup.LayoutParams source) {
        // Copies width and height only; margins and other fields of the source are dropped, and a
        // null source yields WRAP_CONTENT on both axes.
        ViewPager.LayoutParams p = new ViewPager.LayoutParams();
        if (source == null) {
            p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            p.width = source.width;
            p.height = source.height;
        }
        return p;
    }

    /**
     * 格式化时间戳为字符串 yyyy-MM-dd HH:mm:ss
     */
    public static String formatDate(long timeMillis) {
        return dateFormat.format(new Date(timeMillis));
    }

    /**
     * 字符串的MD5
     */
    public static String md5(String key) {
        try {
            // Any failure, including the NullPointerException from a null key, is rethrown wrapped
            // in a RuntimeException.
            MessageDigest complete = MessageDigest.getInstance("MD5");
            complete.update(key.getBytes());
            // Bytes use the platform default charset. BigInteger gives an unpadded hex string, so
            // a digest whose first byte is 0x0f yields 31 characters instead of 32.
            return new BigInteger(1, complete.digest()).toString(16);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 生成标签MD5签名
     */
    public static String buildTagSignature(AdOptions adOptions) {
        // adOptions must be non-null; null or empty tags give null instead of a signature.
        if (adOptions.getTags() == null || adOptions.getTags().size() == 0) {
            return null;
        }
        List<String> keyList = new ArrayList<>();
        keyList.addAll(adOptions.getTags().keySet());
        // Sorting keys in natural String order makes the signature independent of map iteration
        // order.
        Collections.sort(keyList, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });

        StringBuffer sb = new StringBuffer();
        // Keys and values are concatenated with no separator: tags b=2 and a=1 become "a1b2"
        // before hashing.
        for (String k : keyList) {
            sb.append(k).append(adOptions.getTags().get(k));
        }
        return md5(sb.toString());
    }

    /**
     * 从父控件中删除当前View
     *
     * @param child 需要删除的子View
     * @return 是否已删除
     */
    public static boolean removeFromParent(View child) {
        if (child == null) {
            return false;
        }
        // A view with no parent returns false.
        ViewParent parent = child.getParent();
        if (parent == null) {
            return false;
        }
        // The parent is cast to ViewGroup; a failing cast or removal is printed and reported as
        // false.
        try {
            ((ViewGroup) parent).removeView(child);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * px 转 dp
     */
    public static int dpToPx(int dp) {
        // Divides by display density and truncates, so with density 3.0 an input of 100 gives 33;
        // dpToPxRounded performs the opposite multiplication.
        final float scale = CallalinConfig.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp / scale);
    }

    /**
     * 查询本地已安装的APP列表
     */
    public static List<PackageInfo> getInstalledPackageList() {
        // Returns null when the package query throws; flags 0 request only basic package
        // information.
        List<PackageInfo> result = null;
        try {
            PackageManager pm = CallalinConfig.getContext().getPackageManager();
            result = pm.getInstalledPackages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通过反射改变ViewPage的切换速度
     *
     * @param duration 翻页时间
     * @param viewPage 需设置的ViewPage
     */
    public static void setScrollDuration(int duration, ViewPager viewPage) {
        try {
            // Replaces ViewPager's private mScroller field by reflection; if the field is absent
            // or inaccessible, the exception is printed and the pager keeps its own scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            DurationScroller durationScroller = new DurationScroller(viewPage.getContext(),
                    new AccelerateInterpolator()
            );
            mScroller.set(viewPage, durationScroller);
            // Setting the duration after installation still takes effect because DurationScroller
            // reads mDuration at each startScroll.
            durationScroller.setDuration(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * dp 转 px
     **/
    public static int dpToPxRounded(int dip) {
        final float scale = cn.callalin.android.core.config.CallalinConfig.getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncation to round: density 2.75 and 10 give 27.5 + 0.5 = 28.
        return (int) (dip * scale + 0.5f);
    }

    /**
     * 解析Web RGBA颜色
     */
    public static int parseRgba(String color, int defaultColor) throws Exception {
        // Only strings starting with "rgba" are parsed; null, empty or other formats such as hex
        // return defaultColor unchanged.
        if (StringUtils.isNotEmpty(color) && color.startsWith("rgba")) {
            // Takes the text between the first '(' and the last character, so the closing
            // parenthesis must end the string.
            String substring = color.substring(color.indexOf("(") + 1, color.length() - 1);
            String[] split = substring.split(",");
            if (split.length == 4) {
                try {
                    // Alpha is a 0 to 1 fraction scaled by 255 and truncated; RGB parts are
                    // trimmed because Integer.parseInt rejects spaces, while Float.parseFloat
                    // tolerates them. Example: "rgba(255, 0, 0, 0.5)" gives alpha 127 and pure
                    // red.
                    defaultColor = Color.argb(
                            (int) (Float.parseFloat(split[3]) * 255),
                            Integer.parseInt(split[0].trim()),
                            Integer.parseInt(split[1].trim()),
                            Integer.parseInt(split[2].trim()));
                } catch (Exception e) {
                    // A malformed component is reported through AdErrorReporter rather than
                    // thrown, and defaultColor is returned.
                    String errorMessage = "Parse color '" + color + "' error,one of color component value incorrect!"
                            + " Please follow web color format:rgba(R,G,B,A).";
                    RuntimeException runtimeException = new RuntimeException(errorMessage, e);
                    AdErrorReporter.report(null, runtimeException);
                }
            } else {
                // A component count other than four is reported the same way and also falls back
                // to defaultColor.
                String errorMessage = "Parse color '" + color + "' error,length of color component is not 4."
                        + "Please follow web color format:rgba(R,G,B,A).";
                RuntimeException runtimeException = new RuntimeException(errorMessage);
                AdErrorReporter.report(null, runtimeException);
            }
        }
        return defaultColor;
    }


    /**
     * 解析Web RGBA颜色
     */
    public static int parseColor(String color) throws Exception {
        // White is the fallback for missing, non-rgba or malformed input.
        return parseRgba(color, Color.WHITE);
    }


    /**
     * 将可缩放的大小转为像素值
     *
     * @param pixel   具体像素值 或 百分比
     * @param baseVal 百分比基础值
     */
    public static int parseSize(String pixel, int baseVal) {
        // A null pixel throws. ASCII or full-width percent signs mark a share of baseVal: "50%"
        // with baseVal 300 gives 150, truncated toward zero; the number is read by
        // MiscUtils.parseDouble with 100.0 as its second argument.
        if (pixel.contains("%") || pixel.contains("％")) {
            pixel = pixel.replace("%", "").replace("％", "");
            return (int) (MiscUtils.parseDouble(pixel, 100.0) / 100d * baseVal);
        } else if ("auto".equals(pixel)) {
            // "auto" maps to WRAP_CONTENT, which is -2.
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Any other text is read by MiscUtils.parseInt with baseVal as its second argument.
            return MiscUtils.parseInt(pixel, baseVal);
        }
    }

    /**
     * 检测广告在投放时间内
     */
    public static boolean isWithinSchedule(AdItem adItem) {
        // An item without a condition is always shown; its start and expiry times are then not
        // checked.
        boolean showAd = true;
        if (adItem.getCondition() != null) {
            // A non-positive expiry means no end date, so only the start time bounds the window.
            long expiredTime = adItem.getExpiredTime() > 0 ? adItem.getExpiredTime() : Long.MAX_VALUE;
            if (System.currentTimeMillis() < adItem.getStartTime()
                    || System.currentTimeMillis() > expiredTime) {
                //当前时间<广告投放开始时间，不显示广告
                //当前时间>广告投放结束时间，不显示广告
                showAd = false;
            } else {
                // Inside the window both the day list and the hour list must match; an empty or
                // null list matches any day or hour.
                if (!matchesDays(adItem.getCondition().getDaylist()) ||
                        !matchesHours(adItem.getCondition().getHourlist())) {
                    showAd = false;
                }
            }
        }
        return showAd;
    }

    //广告投放时间天匹配
    private static boolean matchesDays(List<String> dayList) {
        if (dayList == null || dayList.size() == 0) {
            return true;
        }
        // Each entry is parsed with the pattern yyyy-MM-dd and compared with today by
        // DateUtils.isSameDay; the first match returns true.
        Date today = Calendar.getInstance().getTime();
        for (int i = 0; i < dayList.size(); i++) {
            if (DateUtils.isSameDay(today, DateUtils.parse(dayList.get(i), "yyyy-MM-dd"))) {
                return true;
            }
        }
        return false;
    }

    //广告投放时间小时匹配
    private static boolean matchesHours(List<Integer> hourList) {
        if (hourList == null || hourList.size() == 0) {
            return true;
        }
        for (int i = 0; i < hourList.size(); i++) {
            // Compares the current hour of day, 0 to 23, with each entry; a null entry would throw
            // when unboxed.
            if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == hourList.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 构造广告曝光、点击 Url
     */
    public static String buildTrackUrl(String url,
                                       McTrackType type, String ext,
                                       long adCreateTime,
                                       boolean isAppendUpdateTime,
                                       List<AdItemHandler.Param> cmds,
                                       boolean encodeUrl) {
        // An empty url is returned as given.
        if (StringUtils.isNotEmpty(url)) {
            //点击且内部URL信息为空时返回空链接
            if (StringUtils.isEmpty(ext) && type == McTrackType.Click) {
                url = "";
            } else {
                // ext is encoded first and the cmds are appended to the encoded text, so their
                // key=value pairs and separators stay literal.
                ext = UrlCodec.encode(ext, "UTF-8");
                //for cmds
                ext = AdUtils.appendParams(ext, cmds);
                // With encodeUrl false the ${url} slot becomes empty, and the &${hostinfo} marker
                // is removed together with its ampersand before decorateUrl runs.
                url = url.replace("${action}", type.getType());
                url = url.replace("${url}", encodeUrl ? ext : "");
                url = url.replace("&${hostinfo}", "");
                //添加创建时间和更新时间
                url = decorateUrl(url, adCreateTime, isAppendUpdateTime);
            }
        }
        return url;
    }

    public static String appendParams(String url, List<AdItemHandler.Param> cmds) {
        // Empty url or no cmds returns url untouched; null cmds are skipped and values are added
        // as given, without encoding.
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        if (CollectionUtils.isEmpty(cmds)) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        for (AdItemHandler.Param cmd : cmds) {
            if (cmd != null) {
                sb.append(cmd.getKey()).append("=").append(cmd.getValue());
                sb.append("&");
            }
        }
        // Drops the trailing '&'; the joined pairs go after '?' or, when the url already has a
        // query, after '&'. Example: "a.com" with x=1 and y=2 becomes "a.com?x=1&y=2".
        String paramString = sb.substring(0, sb.length() - 1);
        if (url.contains("?")) {
            url += "&" + paramString;
        } else {
            url += "?" + paramString;
        }
        return url;
    }

    /**
     * 点击、访问、曝光 链接增加创建时间、更新戳、标识、转链接
     */
    public static String decorateUrl(String url, long adCreateTime, boolean isAppendUpdateTime) {
        // Each step checks ConfigManager.isTrackUrl itself, so a URL it does not recognise passes
        // through unchanged. For a recognised one the order is creation time, update stamp,
        // adver=4, then toAdvertUrl last, so every added parameter is inside the URL that
        // toAdvertUrl receives.
        String realUrl = url;
        //增加创建时间参数
        realUrl = appendCreateTime(adCreateTime, realUrl);
        //增加更新戳
        realUrl = appendUpdateTime(isAppendUpdateTime, realUrl);
        if (ConfigManager.getInstance().isTrackUrl(realUrl)) {
            //增加adver=4
            realUrl = appendSourceFlag(realUrl);
            //转链
            realUrl = AdUtils.toAdvertUrl(realUrl);
        }
        return realUrl;
    }

    private static String appendSourceFlag(String url) {
        // Picks '&' or '?' by whether the url already has a query.
        return url.contains("?") ? url + "&adver=4"
                : url + "?adver=4";
    }

    /**
     * 添加创建时间
     */
    private static String appendCreateTime(long createTime, String realUrl) {
        // Skipped when createTime is 0 or negative.
        if (ConfigManager.getInstance().isTrackUrl(realUrl) && createTime > 0) {
            String paramString = "adCreateTime=" + createTime;
            if (realUrl.contains("?")) {
                realUrl += "&" + paramString;
            } else {
                realUrl += "?" + paramString;
            }
        }
        return realUrl;
    }

    /**
     * 更新戳
     */
    private static String appendUpdateTime(boolean isAppendUpdateTime, String realUrl) {
        if (ConfigManager.getInstance().isTrackUrl(realUrl) && isAppendUpdateTime) {
            long updateTime = System.currentTimeMillis();
            // Integer division rounds the current time down to a multiple of 6 ms: 1,000,003
            // becomes 1,000,002.
            updateTime = (updateTime / 6) * 6;
            String paramString = "adUpdateTime=" + updateTime;
            if (realUrl.contains("?")) {
                realUrl += "&" + paramString;
            } else {
                realUrl += "?" + paramString;
            }
        }
        return realUrl;
    }

    public static boolean isWifiConnected(Context context) {
        // A null context returns false.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取连接到 WIFI/无线网络（wireless networks）连接状体信息。
            NetworkInfo mWifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWifiInfo != null) {
                // Reports whether a Wi-Fi connection is established.
                return mWifiInfo.isConnected();
            }
        }
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Checks whichever network is currently active rather than a specific type; no active
            // network gives false.
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * 使用固定时长滚动的Scroller
     */
    public static class DurationScroller extends Scroller {
        /**
         * Fixed scroll length in milliseconds, 1500 until setDuration changes it.
         */
        private int mDuration = 1500;

        /**
         * Keeps Scroller's default interpolator.
         */
        public DurationScroller(Context context) {
            super(context);
        }

        public DurationScroller(Context context, Interpolator interpolator) {
            // The interpolator argument is not used; the curve 1 + (v - 1)^5 is installed instead.
            // It moves fast early and eases out: 0 maps to 0, 0.5 to 0.96875 and 1 to 1.
            super(context, new Interpolator() {
                @Override
                public float getInterpolation(float v) {
                    //减速滞缓
                    return 1.0f + (v -= 1.0f) * v * v * v * v;
                }
            });
        }

        /**
         * Both overloads are covered so every scroll, whichever form ViewPager calls, lasts
         * mDuration.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore recevied duration, use fixed one instead mDuration
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore recevied duration, use fixed one instead mDuration
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        public void setDuration(int time) {
            mDuration = time;
        }

        public int getScrollDuration() {
            return mDuration;
        }
    }

}
