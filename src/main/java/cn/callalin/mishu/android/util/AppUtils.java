package cn.callalin.mishu.android.util;

import android.content.res.Resources;

import cn.callalin.android.common.util.NetUtils;
import cn.callalin.mishu.android.data.Car2;
import cn.callalin.mishu.android.data.CarRecord;

import java.io.Closeable;
import java.io.IOException;
import java.util.Date;
import java.util.List;

/** Small helpers of the mishu screens: text checks, dp, closing, restrictions, records. */
public class AppUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int dipToPx(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * The restricted tail numbers of a day (Beijing rules): empty on weekends, null beyond the
     * range the rules are known for.
     */
    public static List<String> getRestrictedNumbers(Date date) {
        return NetUtils.getRestrictedNumbers(date);
    }

    /** Keeps a fresh violation record with the stored car. */
    public static void applyRecord(Car2 car, CarRecord record) {
        if (car != null && record != null) {
            car.setRecord(record);
            car.markRefreshed();
        }
    }
}
