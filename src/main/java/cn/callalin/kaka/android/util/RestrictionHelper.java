package cn.callalin.kaka.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.store.Car;
import cn.callalin.kaka.android.Share;

import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Car dates of the kaka app: registration, insurance expiry and annual inspection (kept in the
 * "car_info_share" store as "registration(yyyy-MM):price:insuranceExpiry(yyyy-MM-dd)", keyed by
 * full car number plus search type), Beijing tail-number restrictions, and small screen helpers
 * (screen size parameter, capture-and-share of the top button).
 */
public class RestrictionHelper {

    public static final String CAR_INFO_SHARE = "car_info_share";
    private static final String NIANSHEN_SHARE = "nianshen_share";

    protected RestrictionHelper() {
    }

    private static SharedPreferences prefs(String name) {
        return CallalinConfig.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The three stored parts of a car, "" for a missing or "?" part. */
    public static String[] getCarInfo(String carNumber, String searchType) {
        String value = prefs(CAR_INFO_SHARE).getString(carNumber + searchType, "");
        String[] out = {"", "", ""};
        String[] parts = value.split(":");
        for (int i = 0; i < parts.length && i < 3; i++) {
            out[i] = "?".equals(parts[i]) ? "" : parts[i];
        }
        return out;
    }

    private static Date parse(String text, String pattern) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static Date getRegistrationDate(String carNumber, String searchType) {
        return parse(getCarInfo(carNumber, searchType)[0], "yyyy-MM");
    }

    // ----- annual inspection -----

    /**
     * The inspection date the user set (from the inspection screen). With {@code estimate} true a
     * missing one is estimated from the registration date.
     */
    public static Date getNianshenDate(String carNumber, String searchType, boolean estimate) {
        long time = prefs(NIANSHEN_SHARE).getLong(carNumber + searchType, -1);
        if (time > 0) {
            return new Date(time);
        }
        return estimate ? getDefaultNianshenDate(carNumber, searchType) : null;
    }

    public static void setNianshenDate(String carNumber, String searchType, Date date) {
        SharedPreferences.Editor e = prefs(NIANSHEN_SHARE).edit();
        if (date == null) {
            e.remove(carNumber + searchType);
        } else {
            e.putLong(carNumber + searchType, date.getTime());
        }
        e.commit();
    }

    /**
     * The next inspection due from the registration month: every two years for the first six
     * years, then yearly until fifteen, then every six months. Null without a registration date.
     */
    public static Date getDefaultNianshenDate(String carNumber, String searchType) {
        Date reg = getRegistrationDate(carNumber, searchType);
        if (reg == null) {
            return null;
        }
        Calendar due = Calendar.getInstance();
        due.setTime(reg);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        int months = 0;
        while (true) {
            int step = months < 72 ? 24 : (months < 180 ? 12 : 6);
            due.add(Calendar.MONTH, step);
            months += step;
            if (!due.before(today)) {
                break;
            }
        }
        due.set(Calendar.DATE, due.getActualMaximum(Calendar.DATE));
        return due.getTime();
    }

    /** A new registration date makes the estimated inspection date the current one again. */
    public static void onRegistrationDateChanged(String carNumber, String searchType, Date date,
            boolean clearInspection) {
        if (clearInspection) {
            setNianshenDate(carNumber, searchType, null);
        }
    }

    /** A new insurance date resets the daily insurance notice of the car. */
    public static void onInsuranceDateChanged(Car car, Date date, boolean morning) {
        prefs("insurance_remind_share").edit()
                .remove(car.getFullCarNumber() + car.getSearchCarType() + (morning ? "_am" : "_pm"))
                .commit();
    }

    /** Car age in years from the registration month ("" when unknown); a new car is 1. */
    public static String getCarAge(Car car) {
        Date reg = getRegistrationDate(car.getFullCarNumber(), car.getSearchCarType());
        if (reg == null) {
            return "";
        }
        Calendar r = Calendar.getInstance();
        r.setTime(reg);
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - r.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) > r.get(Calendar.MONTH)) {
            years++;
        }
        return String.valueOf(years <= 0 ? 1 : years);
    }

    // ----- insurance -----

    public static Date getInsurance(Car car) {
        return parse(getCarInfo(car.getFullCarNumber(), car.getSearchCarType())[2], "yyyy-MM-dd");
    }

    public static Date getInsuranceInfo(Car car) {
        return getInsurance(car);
    }

    /** Days from today to the date: 0 once it has passed, -1 without a date. */
    public static int getDaysLeft(Date date) {
        if (date == null) {
            return -1;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long diff = date.getTime() - today.getTimeInMillis();
        if (diff < 0) {
            return 0;
        }
        return (int) (diff / (24L * 3600 * 1000));
    }

    /** "车险N天后到期" style text; "暂无信息" without a date. */
    public static String formatInsuranceInfo(Date date) {
        if (date == null) {
            return "暂无信息";
        }
        Calendar now = Calendar.getInstance();
        if (now.getTime().after(date)) {
            return "车险已过期";
        }
        Calendar end = Calendar.getInstance();
        end.setTime(date);
        int months = (end.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        if (months > 2) {
            return "车险" + months + "个月后到期";
        }
        return "车险" + getDaysLeft(date) + "天后到期";
    }

    // ----- tail-number restriction (Beijing) -----

    public static boolean isRestrictionEnabled() {
        return true;
    }

    /**
     * The two restricted tail numbers of a day as "a,b": weekdays only; the Monday-to-Friday pairs
     * (1,6)(2,7)(3,8)(4,9)(5,0) move one weekday each 13-week period counted from 2012-04-08.
     */
    public static String getRestrictedNumbers(Calendar day) {
        int dow = day.get(Calendar.DAY_OF_WEEK);
        if (dow == Calendar.SATURDAY || dow == Calendar.SUNDAY) {
            return "";
        }
        Calendar base = Calendar.getInstance();
        base.clear();
        base.set(2012, Calendar.APRIL, 8);
        long weeks = (day.getTimeInMillis() - base.getTimeInMillis()) / (7L * 24 * 3600 * 1000);
        int shift = (int) ((weeks / 13) % 5);
        if (shift < 0) {
            shift += 5;
        }
        int first = ((dow - Calendar.MONDAY) + 5 - shift) % 5 + 1;
        return first + "," + ((first + 5) % 10);
    }

    /** The car's tail number (its last character; a letter counts as 0) is restricted that day. */
    public static boolean isRestricted(Car car, Calendar day) {
        String numbers = getRestrictedNumbers(day);
        String number = car.getFullCarNumber();
        if (numbers.length() == 0 || number == null || number.length() == 0) {
            return false;
        }
        char last = number.charAt(number.length() - 1);
        String tail = Character.isDigit(last) ? String.valueOf(last) : "0";
        for (String n : numbers.split(",")) {
            if (n.equals(tail)) {
                return true;
            }
        }
        return false;
    }

    // ----- screen helpers -----

    public static String getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getScreenParam(Activity activity) {
        return getScreenSize(activity);
    }

    public static void setupListView(ListView listView) {
        listView.setCacheColorHint(0);
        listView.setFastScrollEnabled(true);
    }

    public static void scrollToTop(ListView listView) {
        listView.setSelection(0);
    }

    /** Hex MD5 of the image bytes, the key the share server files an image under. */
    public static String toImageKey(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The top-right share button: draws the current screen to the cache file
     * "capture_current.jpg" and opens {@link Share} with it.
     */
    public static void shareScreenCapture(Handler handler, final Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                View root = activity.getWindow().getDecorView();
                if (root.getWidth() > 0 && root.getHeight() > 0) {
                    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                            Bitmap.Config.RGB_565);
                    root.draw(new Canvas(bitmap));
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(CarBrandLoader.getCachePath("capture_current.jpg"));
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        CarBrandLoader.closeQuietly(out);
                        bitmap.recycle();
                    }
                }
                Intent intent = new Intent(activity, Share.class);
                intent.putExtra("takePhoto", true);
                activity.startActivity(intent);
            }
        });
    }

    public static void onTopButtonClick(Handler handler, Activity activity) {
        shareScreenCapture(handler, activity);
    }

    public static void handleTopButton(Handler handler, Activity activity) {
        shareScreenCapture(handler, activity);
    }
}
