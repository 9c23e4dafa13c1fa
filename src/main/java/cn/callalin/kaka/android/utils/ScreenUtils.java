package cn.callalin.kaka.android.utils;

import android.app.Activity;

import cn.callalin.kaka.android.util.RestrictionHelper;

/** Screen size parameter ("WxH") for the splash ad request. */
public class ScreenUtils {

    public static String getScreenSize(Activity activity) {
        return RestrictionHelper.getScreenSize(activity);
    }
}
