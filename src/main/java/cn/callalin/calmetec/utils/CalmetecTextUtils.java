/*
 * Text helpers: a pure-Chinese check, a loader that turns an asset file of key=value lines into a
 * map, a formatter that turns a year-month expiry string into months left or a label, and a
 * trimmer for "x.0" and "x.00" number strings. The methods are static and independent of each
 * other. Only getExpiryText reaches outside, reading the current date from CarNoUtils.
 */
package cn.callalin.calmetec.utils;

import android.content.Context;

import cn.callalin.android.core.utils.IoUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class CalmetecTextUtils {
    /**
     * 判断字符串是否是纯中文
     *
     * @param content 文本内容
     * @return true: 是中文, false：不是中文
     */
    public static boolean isChineseText(String content) {
        // Empty input returns false before the regex runs. Otherwise every character must lie
        // between U+4E00 and U+9FA5, so a single digit, space or Latin letter makes the result
        // false.
        return !StringUtils.isEmpty(content) && content.matches("^[\\u4e00-\\u9fa5]+$");
    }

    /**
     * 从Assets中加载城市简称与车牌首字母的对应表
     *
     * @param context 上下文
     * @return 替换表map
     */
    public static Map<String, String> loadCityAbbrMap(Context context) {
        Map<String, String> abbrMap = new HashMap<>();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(context.getAssets().open("city_abbr_to_carno_initial.txt"), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                // Only lines that split into exactly two parts are kept. A line without '=', with
                // a second '=', or like "a=" (split drops the trailing empty part) is skipped, and
                // a repeated key keeps the later line's value.
                String[] temp = line.split("=");
                if (temp.length == 2) {
                    abbrMap.put(temp[0], temp[1]);
                }
            }
        } catch (IOException e) {
            // On a read error the entries gathered so far are still returned, with no exception
            // reaching the caller.
            LogUtils.d("默认替换", e);
        } finally {
            IoUtils.close(in);
        }

        return abbrMap;
    }


    /**
     * 格式化日期文案
     *
     * @param expiryDate 到期时间
     * @return 格式化时间
     */
    public static String getExpiryText(String expiryDate) {
        try {
            if (StringUtils.isNotEmpty(expiryDate)) {
                String[] temp2 = expiryDate.split("-");
                if (temp2.length >= 2) {
                    String[] work_temp = CarNoUtils.getCurrentDate().split("-");
                    int localYear = Integer.parseInt(work_temp[0]);
                    int localMonth = Integer.parseInt(work_temp[1]);
                    int year = Integer.parseInt(temp2[0]);
                    int month = Integer.parseInt(temp2[1]);
                    if (year >= localYear) {
                        // Counts months from the current year-month to the expiry year-month.
                        // Expiry one year ahead with a month two lower gives 12 + (-2) = 10,
                        // returned as "10个月". The same year and month gives 0 and "本月到期", and a
                        // negative count means expired.
                        int month_int = (year - localYear) * 12 + (month - localMonth);
                        if (month_int == 0) {
                            return "本月到期";
                        } else if (month_int > 0) {
                            return String.valueOf(month_int) + "个月";
                        } else if (month_int < 0) {
                            return "已过期";
                        } else {
                            return "";
                        }
                    } else {
                        return "已过期";
                    }
                }
            }
            // Reached for empty input or input with no '-' separator.
            return "未填写";

        } catch (Exception e) {
            // A non-numeric year or month throws and lands here, so the method then returns an
            // empty string.
            LogUtils.d("默认替换", e);
        }
        return "";
    }

    /**
     * 去除小数点后末尾0
     *
     * @param value 原始值
     * @return 去除小数点后末尾0的字符串
     */
    public static String trimTrailingZeros(String value) {
        String result = "";
        if (StringUtils.isEmpty(value)) {
            return result;
        } else if (value.endsWith(".0")) {
            result = value.substring(0, value.length() - 2);
        } else if (value.endsWith(".00")) {
            result = value.substring(0, value.length() - 3);
        } else {
            result = value;
        }
        return result;
    }
}
