package com.solvino.qichebaojia.lib.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.callalin.android.core.config.CallalinConfig;

import java.util.Set;

/**
 * SharedPreference 存储类<p>
 * 用来实现 SharedPreference 的快速存取
 */
public class PreferenceHelper {

    /**
     * These strings are the names stored on disk. Changing a value orphans data saved under the
     * old name. The file is the application's default preferences, shared with any other code
     * using it, so names must not clash with keys written elsewhere.
     */
    public static final String KEY_HAS_SET_PRICE_RANGE = "mcbdHasSetPriceRange";
    public static final String KEY_BJ_AREA_CODE = "bjAreaCode";
    public static final String KEY_BJ_AREA_NAME = "bjAreaName";
    public static final String KEY_MCBD_AREA_CODE = "mcbdAreaCode";
    public static final String KEY_MCBD_AREA_NAME = "mcbdAreaName";
    public static final String KEY_IS_FIRST_ENTER_APP = "isFirstEnterApp2";
    public static final String KEY_HAS_SHOW_CHANGE_LOCATION_DIALOG = "hasShowChangeLocationDialog";
    public static final String KEY_BJ_LAST_GET_PRICE_SERIAL_ID = "bjLastGetPriceSerialId";
    public static final String KEY_BJ_LAST_CANCEL_DEALER = "bjLastCancelDealer";
    public static final String KEY_BJ_NEED_UPDATE_RED_DOT_SETTING = "bjNeedUpdateRedDotSetting";
    public static final String KEY_NOT_WIFI_MIN_SIZE = "notWifiMinSize";
    public static final String KEY_BJ_SELECTED_COMPARES = "bjSelectedCompares";
    public static final String KEY_BJ_CREDITS_MALL_SIGN = "bjCreditsMallSign";
    public static final String KEY_BJ_CREDITS_MALL_SUBMIT_ORDER = "bjCreditsMallSubmitOrder";
    public static final String KEY_BJ_CREDITS_MALL_COMPARE_CAR = "bjCreditsMallCompareCar";
    public static final String KEY_BJ_CREDITS_MALL_FAVORITE = "bjCreditsMallFavorite";
    public static final String KEY_BJ_CREDITS_MALL_SHARE = "bjCreditsMallShare";
    public static final String KEY_BJ_CREDITS_MALL_LOGIN = "bjCreditsMallLogin";
    public static final String KEY_BJ_CREDITS_MALL_TASTE = "bjCreditsMallTaste";
    public static final String KEY_MCBD_CHOOSE_CAR_COUNT = "mcbdChooseCarCount";
    public static final String KEY_MCBD_CHOOSE_SERIAL_COUNT = "mcbdChooseSerialCount";

    public static final String KEY_MCBD_MASK_PULL_DOWN_IMAGE = "mcbdMaskPullDown_Image";
    //蒙层-车款细节参配
    public static final String KEY_MCBD_MASK_CONFIGURATION_TITLE = "mcbdMaskConfigurationTitle";

    //保险输入信息是否完成
    public static final String KEY_INSURANCE_INPUT_CAR_INFO = "mcbd__insurance_input_car_info";

    public static final String KEY_GUIDE_SHOW_VERSION_3_1_4 = "mcbd__guide_show_version_3.1.4";

    public static final String KEY_TOAST_DNA = "mcbd__toast_dna";
    //浏览过价格区间筛选
    public static final String KEY_BJ_PRICE_RANGE = "bjPriceRange";

    //问答页DNA入口点击过
    public static final String KEY_HAS_OPENED_DNA = "mcbd__has_opened_dna";

    public static final String KEY_STEP_TO_SHOW_DNA_GUIDE = "mcbd__step_to_show_dna_guide"; //第几次进行问答时才显示 DNA 引导

    /*车款详情浏览后选择关注提示 */
    //车系
    public static final String KEY_SERIAL_DETAIL_FAV_PROMPT = "serial_detail_fav_prompt";
    //基准车型
    public static final String KEY_CAR_DETAIL_FAV_PROMPT = "car_detail_fav_prompt";
    //车系
    public static final String KEY_SERIAL_DETAIL_ASK_PRICE_PROMPT = "serial_detail_ask_price_prompt";
    //基准车型
    public static final String KEY_CAR_DETAIL_ASK_PRICE_PROMPT = "car_detail_ask_price_prompt";

    /* 首页搜索框是否播放过动画 */
    public static final String KEY_HOMEPAGE_SEARCH_ANIMATION_PLAYED = "homepage_search_animation_played";
    /* 保存热搜词是否已经点击的标记（键前缀） */
    public static final String KEY_HOT_SEARCH_WORDS_CLICKED_PREFIX = "hot_search_words_clicled_";

    /* 是否关闭过图片页的试驾提示 */
    public static final String KEY_CLOSED_TEST_DRIVE_TIP_IN_IMAGE_PAGE = "closed_test_drive_tip_in_image_page";

    public static final String KEY_HAS_ADDED_SHORTCUT = "has_added_shortcut";//是否已经添加过快捷方式

    /* 是否已经播放过外观图片动画 */
    public static final String KEY_APPEARANCE_IMAGE_ANIM = "key_appearance_image_anim";

    // 首页新能源标记
    public static final String KEY_HOMEPAGE_NEW_ENERGY_LABEL = "homepage_new_energy_label";
    /*保存首页优惠红点是否消失的标记*/
    public static final String KEY_HOMEPAGE_DISCOUNT_RED_POINT = "homepage_discount_red_point";

    /* 记录参配页上次 tab 的标记    */
    public static final String KEY_CONFIGURATION_LAST_TAB = "configuration_last_tab";

    /**
     * 询价并推荐页离开提示蒙层
     */
    public static final String KEY_ASK_PRICE_RECOMMEND_EXIT_DIALOG = "ask_price_recommend_exit_dialog";

    /*DNA分享成功弹窗提示*/
    public static final String KEY_SHARE_TIPS_DNA = "share_tips_dna";

    /**
     * 二手车 tab 是否显示小红点
     */
    public static final String KEY_HOME_ERSHOUSHE_TAB_RED_DOT = "sdk_home_ershourche_tab_red_dot";

    /**
     * 活动提醒
     */
    public static final String KEY_PROMOTION_REMINDER = "promotion_reminder";

    /**
     * 买车指南第二步提示信息是否显示过
     */
    public static final String KEY_BUY_CAR_GUIDE_TWO_TIP = "buy_car_guide_two_tip";

    /**
     * 是否已经走过指南或者引导
     */
    public static final String KEY_HAS_GO_THROUGH_GUIDE = "KEY_HAS_GO_THROUGH_GUIDE";

    /**
     * Only static helpers; no instances are created.
     */
    private PreferenceHelper() {
    }

    /**
     * 获取 SharedPreferences
     *
     * @return SharedPreferences
     */
    public static SharedPreferences getPrefs() {
        // Every helper goes through this, so all of them read and write the default preferences
        // file of the context CallalinConfig holds.
        return PreferenceManager.getDefaultSharedPreferences(CallalinConfig.getContext());
    }

    /**
     * 从 SharedPreferences 中获取字符串
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 如果存在 key，则返回 key 对应的字符串，否则返回默认值
     */
    public static String getString(String key, String defaultValue) {
        // Each getter throws ClassCastException when the key holds another type, for example
        // getInt on a key written by putLong. The default is returned only when the key is absent.
        return getPrefs().getString(key, defaultValue);
    }

    /**
     * 从 SharedPreferences 中获取集合
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 如果存在 key，则返回 key 对应的集合，否则返回默认值
     */
    public static Set<String> getStringSet(String key, Set<String> defaultValue) {
        // The returned set must not be modified. Copy it before changing it and writing it back,
        // or the change may not be saved.
        return getPrefs().getStringSet(key, defaultValue);
    }

    /**
     * 从 SharedPreferences 中获取 int
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 如果存在 key，则返回 key 对应的 int 值，否则返回默认值
     */
    public static int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    /**
     * 从 SharedPreferences 中获取 long
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 如果存在 key，则返回 key 对应的 long 值，否则返回默认值
     */
    public static long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    /**
     * 从 SharedPreferences 中获取 float
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 如果存在 key，则返回 key 对应的 float 值，否则返回默认值
     */
    public static float getFloat(String key, float defaultValue) {
        return getPrefs().getFloat(key, defaultValue);
    }

    /**
     * 从 SharedPreferences 中获取 boolean
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 如果存在 key，则返回 key 对应的 boolean 值，否则返回默认值
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    /**
     * 判断 key 是否存在
     *
     * @param key 键
     * @return 如果存在返回 true，否则返回 false
     */
    public static boolean contains(String key) {
        // Returns true whatever the stored type is, so a true result does not mean a given getter
        // will succeed.
        return getPrefs().contains(key);
    }

    /**
     * 向 SharedPreferences 中存储字符串
     *
     * @param key   键
     * @param value 字符串值
     */
    public static void putString(String key, String value) {
        // apply() updates memory at once, so a following get sees the new value, and writes to
        // disk in the background without reporting failure. A null value removes the key.
        getPrefs().edit().putString(key, value).apply();
    }

    /**
     * 向 SharedPreferences 中存储 int 型数据
     *
     * @param key   键
     * @param value int 型数据
     */
    public static void putInt(String key, int value) {
        // Each put is its own edit and apply. Writing several keys therefore takes several
        // separate applies, not one atomic change.
        getPrefs().edit().putInt(key, value).apply();
    }

    /**
     * 向 SharedPreferences 中存储 long 型数据
     *
     * @param key   键
     * @param value long 型数据
     */
    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    /**
     * 向 SharedPreferences 中存储 float 型数据
     *
     * @param key   键
     * @param value float 型数据
     */
    public static void putFloat(String key, float value) {
        getPrefs().edit().putFloat(key, value).apply();
    }

    /**
     * 向 SharedPreferences 中存储 boolean 型数据
     *
     * @param key   键
     * @param value 布尔值
     */
    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    /**
     * 移除 SharedPreferences 数据
     *
     * @param key 键值
     */
    public static void remove(String key) {
        // Removing a missing key does nothing.
        getPrefs().edit().remove(key).apply();
    }
}
