/*
 * Reads and writes app settings and small records in one SharedPreferences file, "wz_config",
 * which is reached lazily through a holder class. Most methods pair a getter with a setter over
 * one fixed key. Per-car values build their key from a prefix plus the car number, and a few
 * values pack several fields into one delimited string or a string set. Writes go through apply(),
 * so they show in memory at once and reach disk later. Reads fall back to a per-key default: often
 * true for "show" flags, 0 for times, and null or "" for text.
 */
package cn.callalin.calmetec.utils;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.core.utils.SpUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.calmetec.entity.SloganModel;
import cn.callalin.calmetec.entity.VehicleEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import vehicle.VehicleRepository;

/**
 * 偏好设置保存工具类
 */
public class PreferenceUtils {
    private static final String TAG = "PreferenceUtils";
    private static final String wzGlobalCityKey = "wz_global_city";
    private static final String newCarKeyPrefix = "save_new_car_";
    private static final String editCarAlarmKey = "edit_new_car_alarm";
    private static final String editCarAlarmIntervalKey = "edit_new_car_alarm_interval";
    private static final String insuranceRemindDateKey = "insurance_remind_date_new";
    private static final String inspectionRemindDateKey = "inspection_remind_date_new";
    private static final String carManagerDotKey = "car_manager_dot";
    private static final String firstCarVerifyKey = "first_car_verify";
    private static final String lastCarVerifyKey = "last_car_verify";
    private static final String carVerifiedKey = "car_verified";
    private static final String userPraiseKey = "user_praise";
    private static final String carInsurancePrefix = "car_insurance_";
    private static final String annualInspectionPrefix = "car_annual_inspection_";
    private static final String autoCodingKey = "auto_coding";
    private static final String singleCityQueryKey = "car_single_city_query";
    private static final String deviceCarsTagKey = "sync_device_cars_tag";
    private static final String query122UserInfoPrefix = "query_122_user_info";
    private static final String saturnRedHotKey = "key_show_saturn_red_hot";
    private static final String ptrSloganKey = "key_ptr_slogan";
    private static final String treatedCalmetecRecordKey = "key_treated_calmetec_record";
    private static final String addCarDialogKey = "key_show_add_car_dialog";
    private static final String addCarPictureKey = "key_add_car_picture_pop";
    private static final String recentQueryCarInfoKey = "key_recent_query_car_info";
    private static final String lastHideBuyCarFlagTimeKey = "key_last_hide_buy_car_flag_time";
    private static final String lastCustomAdvertKey = "key_last_custom_advert";
    private static final String customAdvertShownCountKey = "key_custom_advert_shown_count";
    private static final String lastFloatAdvertKey = "key_last_float_advert";
    private static final String permissionGuideDialogKey = "key_show_permission_guide_dialog";
    private static final String heartBeatIntervalKey = "key_heart_beat_internal";
    private static final String needShowSeriesSlogoKey = "key_need_show_series_slogo";
    private static final String slogoCloseForeverKey = "key_slogo_close_forever";
    private static final String cameraForbidForeverKey = "key_camera_forbid_forever";

    /**
     * Holder-class lazy initialization: the file is opened the first time prefs() touches
     * PrefsHolder. The JVM's class initialization makes this happen once, even when the first
     * calls come from several threads at the same time.
     */
    private static final class PrefsHolder {
        private static SharedPreferences sharedPrefs = SpUtils.getPreferences("wz_config");
    }

    private static SharedPreferences prefs() {
        return PrefsHolder.sharedPrefs;
    }

    /**
     * 保存新车标记
     */
    public static void saveNewCarFlag(String carNo, String codeSource, boolean newCar) {
        // The key joins the prefix, car number and code source with '_', so each car-and-source
        // pair has its own flag. Anything reading the flag must build the same key.
        prefs().edit().putBoolean(newCarKeyPrefix + carNo + "_" + codeSource, newCar).apply();
    }

    /**
     * 以 key-saveKey 为键保存当前时间戳
     */
    public static void saveTimeStamp(final String key, final String saveKey) {
        // For key "a" and saveKey "b" the entry is "a-b", holding System.currentTimeMillis() at
        // the moment of the call.
        prefs().edit().putLong(key + "-" + saveKey, System.currentTimeMillis()).apply();
    }

    /**
     * 初始化偏好设置
     */
    public static void init() {
        // Off the main thread this forces the holder to load now, so the disk read happens on that
        // thread. On the main thread it does nothing, and loading waits until the first real
        // access.
        if (!MainThreadUtils.isMainThread()) {
            prefs(); // 初始化Preference
        }
    }

    /**
     * 将当前选择的城市保存至配置文件
     *
     * @param city 城市
     */
    public static void setCity(String city) {
        prefs().edit().putString(wzGlobalCityKey, city).apply();
    }

    /**
     * 获取当前选择的城市
     */
    public static String getCity() {
        return prefs().getString(wzGlobalCityKey, null);
    }

    /**
     * Records both the start time (now) and the interval. isEditCarAlarmActive multiplies the
     * interval by 60,000, so the interval is in minutes.
     */
    public static void setEditCarAlarm(long exerciseTime) {
        SharedPreferences.Editor editor = prefs().edit();
        editor.putLong(editCarAlarmKey, System.currentTimeMillis());
        editor.putLong(editCarAlarmIntervalKey, exerciseTime);
        editor.apply();
    }

    public static long getEditCarAlarmTime() {
        return prefs().getLong(editCarAlarmKey, 0);
    }

    public static long getEditCarAlarmInterval() {
        return prefs().getLong(editCarAlarmIntervalKey, 0);
    }

    public static void clearEditCarAlarm() {
        // Zeroing the start time is what makes isEditCarAlarmActive report false.
        prefs().edit().putLong(editCarAlarmKey, 0).putLong(editCarAlarmIntervalKey, 0).apply();
    }

    public static boolean isEditCarAlarmActive() {
        long alarmExecuteTime = prefs().getLong(editCarAlarmKey, 0);
        // Active while start plus the interval in minutes still lies in the future. Saved at T
        // with interval 30, it stays true until T + 1,800,000 ms. A start of 0 means never set or
        // cleared.
        return (alarmExecuteTime != 0 && (alarmExecuteTime  + prefs().getLong(editCarAlarmIntervalKey, 0) * 60L * 1000L > System.currentTimeMillis()));
    }

    public static long getActiveAlarmInterval() {
        // Returns 0 once the alarm has lapsed, even though the stored interval is still there.
        return isEditCarAlarmActive() ? prefs().getLong(editCarAlarmIntervalKey, 0) : 0;
    }

    public static long getInsuranceRemindDate() {
        return prefs().getLong(insuranceRemindDateKey, 0);
    }

    public static void saveInsuranceRemindDate() {
        // Stores the value from CarNoUtils.getTodayMillis() rather than the current instant.
        // saveInspectionRemindDate does the same under its own key.
        prefs().edit().putLong(insuranceRemindDateKey, CarNoUtils.getTodayMillis()).apply();
    }

    public static long getInspectionRemindDate() {
        return prefs().getLong(inspectionRemindDateKey, 0);
    }

    public static void saveInspectionRemindDate() {
        prefs().edit().putLong(inspectionRemindDateKey, CarNoUtils.getTodayMillis()).apply();
    }

    public static boolean isCarManagerDotShown() {
        // Defaults to true, so the dot shows until hideCarManagerDot writes false.
        return prefs().getBoolean(carManagerDotKey, true);
    }

    public static void hideCarManagerDot() {
        prefs().edit().putBoolean(carManagerDotKey, false).apply();
    }

    public static long getFirstCarVerifyTime() {
        // The first call finds 0, records the current time and still returns 0. Later calls return
        // that recorded time.
        long firstVerifyTime = prefs().getLong(PreferenceUtils.firstCarVerifyKey, 0);
        if (firstVerifyTime == 0) {
            saveFirstCarVerifyTime();
        }
        return firstVerifyTime;
    }

    private static void saveFirstCarVerifyTime() {
        prefs().edit().putLong(PreferenceUtils.firstCarVerifyKey, System.currentTimeMillis()).apply();
    }

    public static long getLastCarVerifyTime() {
        return prefs().getLong(lastCarVerifyKey, 0L);
    }

    public static void saveLastCarVerifyTime() {
        prefs().edit().putLong(PreferenceUtils.lastCarVerifyKey, System.currentTimeMillis()).apply();
    }

    public static boolean isCarVerified() {
        return prefs().getBoolean(PreferenceUtils.carVerifiedKey, false);
    }

    public static void setCarVerified(boolean carVerified) {
        prefs().edit().putBoolean(PreferenceUtils.carVerifiedKey, carVerified).apply();
    }

    public static long getUserPraise() {
        return prefs().getLong(userPraiseKey, 0);
    }

    public static void setUserPraise(long userPraise) {
        prefs().edit().putLong(userPraiseKey, userPraise).apply();
    }

    public static void saveCarInsuranceTime(String carNo, long lastRemindTime) {
        // The per-car key is the prefix plus the car number, and getCarInsuranceTime reads 0 for a
        // car never saved. The annual-inspection pair below follows the same pattern.
        prefs().edit().putLong(carInsurancePrefix + carNo, lastRemindTime).apply();
    }

    public static long getCarInsuranceTime(String carNo) {
        return prefs().getLong(carInsurancePrefix + carNo, 0L);
    }

    public static void saveAnnualInspectionTime(String carNo, long lastRemindTime) {
        prefs().edit().putLong(annualInspectionPrefix + carNo, lastRemindTime).apply();
    }

    public static long getAnnualInspectionTime(String carNo) {
        return prefs().getLong(annualInspectionPrefix + carNo, 0L);
    }

    /**
     * Generic passthroughs over the same file. Callers choose the key, so it has to stay apart
     * from the fixed keys above.
     */
    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void setAutoCoding(boolean isAutoCoding) {
        prefs().edit().putBoolean(autoCodingKey, isAutoCoding).apply();
    }

    public static boolean isAutoCoding() {
        return prefs().getBoolean(autoCodingKey, false);
    }

    public static boolean isSingleCityQuery() {
        // Defaults to true when never set.
        return prefs().getBoolean(singleCityQueryKey, true);
    }

    public static void setSingleCityQuery(boolean isSingleCityQuery) {
        prefs().edit().putBoolean(singleCityQueryKey, isSingleCityQuery).apply();
    }

    public static boolean isDeviceCarsSynced() {
        return prefs().getBoolean(deviceCarsTagKey, false);
    }

    public static void markDeviceCarsSynced() {
        prefs().edit().putBoolean(deviceCarsTagKey, true).apply();
    }

    public static void saveQuery122UserInfo(String carNo, String owner, String idCard, String engineCode, String frameNo) {
        // The four fields are joined with '|' and stored under "query_122_user_info_" plus the car
        // number. String.format writes a null field as "null".
        String userInfoText = String.format(Locale.getDefault(), "%s|%s|%s|%s", owner, idCard, engineCode, frameNo);
        prefs().edit().putString(query122UserInfoPrefix + "_" + carNo, userInfoText).apply();
    }

    /**
     * 获取车主信息
     *
     * @param carNo 车牌号
     */
    public static String getQuery122UserInfo(String carNo) {
        // Returns the joined string as stored, or null when nothing is saved for that car.
        return prefs().getString(query122UserInfoPrefix + "_" + carNo, null);
    }

    /**
     * 删除车主信息
     *
     * @param carNo 车牌号
     */
    public static void removeQuery122UserInfo(String carNo) {
        prefs().edit().remove(query122UserInfoPrefix + "_" + carNo).apply();
    }

    /**
     * 土星红点是否展示
     */
    public static boolean isSaturnRedHotShown() {
        return prefs().getBoolean(saturnRedHotKey, true);
    }

    /**
     * 设置土星红点是否展示
     */
    public static void setSaturnRedHotShown(boolean isShown) {
        prefs().edit().putBoolean(saturnRedHotKey, isShown).apply();
    }

    /**
     * 保存下拉刷新文字库
     */
    public static void saveSlogans(SloganModel sloganModel) {
        // Stored as a set, so repeated messages collapse to one and their order is not kept. A
        // null model or an empty list leaves the previous set in place.
        if (sloganModel != null && CollectionUtils.isNotEmpty(sloganModel.getMessages())) {
            HashSet<String> sloganSet = new HashSet<>(sloganModel.getMessages());
            prefs().edit().putStringSet(ptrSloganKey, sloganSet).apply();
        }
    }

    /**
     * 获取下拉刷新文字库
     */
    public static List<String> getSlogans() {
        Set<String> sloganSet = prefs().getStringSet(ptrSloganKey, null);
        if (!CollectionUtils.isEmpty(sloganSet)) {
            // Copies into a new list, since the set returned by getStringSet must not be modified.
            // Returns null when no slogans are saved or the saved set is empty.
            return new ArrayList<>(sloganSet);
        }
        return null;
    }

    /**
     * 添加车辆弹框是否展示
     */
    public static boolean isAddCarDialogShown() {
        return prefs().getBoolean(addCarDialogKey, true);
    }

    /**
     * 设置添加车弹框展示标记
     */
    public static void setAddCarDialogShown(boolean isShown) {
        prefs().edit().putBoolean(addCarDialogKey, isShown).apply();
    }

    /**
     * 保存自定义广告展示次数
     *
     * @param first  第一个位置展示次数
     * @param second 第二个位置展示次数
     */
    public static void saveCustomAdvertShownCount(int first, int second) {
        // Both counts are packed as "first,second", so 3 and 1 become "3,1". The getter returns
        // this raw string, or "" if never saved.
        prefs().edit().putString(customAdvertShownCountKey, first + "," + second).apply();
    }

    /**
     * 获取广告展示次数
     */
    public static String getCustomAdvertShownCount() {
        return prefs().getString(customAdvertShownCountKey, "");
    }

    /**
     * 保存最后一次悬浮广告曝光时间
     */
    public static void saveLastFloatAdvertTime() {
        prefs().edit().putLong(lastFloatAdvertKey, System.currentTimeMillis()).apply();
    }

    /**
     * 获取最后一次悬浮广告曝光时间
     */
    public static long getLastFloatAdvertTime() {
        return prefs().getLong(lastFloatAdvertKey, 0);
    }

    /**
     * 保存最后一次自定义广告曝光时间
     */
    public static void saveLastCustomAdvertTime() {
        prefs().edit().putLong(lastCustomAdvertKey, System.currentTimeMillis()).apply();
    }

    /**
     * 获取最后一次自定义广告曝光时间
     */
    public static long getLastCustomAdvertTime() {
        return prefs().getLong(lastCustomAdvertKey, 0);
    }

    /**
     * 保存最近一次查询过的车辆信息
     *
     * @param carNo  车牌
     * @param carType 车辆类型
     */
    public static void saveRecentQueryCarInfo(@NonNull String carNo, @NonNull String carType) {
        // Packed as "carNo,carType"; getRecentQueryCarInfo returns it in that same form.
        prefs().edit().putString(recentQueryCarInfoKey, carNo + "," + carType).apply();
    }

    /**
     * 获取最近一次查询过的车辆信息，没有时取车辆列表中的第一辆
     */
    public static String getRecentQueryCarInfo() {
        String recentQueryCarInfo = prefs().getString(recentQueryCarInfoKey, "");
        // With nothing saved, this falls back to the first vehicle from VehicleRepository in the
        // same "carNo,carType" form, without saving it. If there are no vehicles or the first
        // entry is null, "" is returned.
        if (TextUtils.isEmpty(recentQueryCarInfo)) {
            List<VehicleEntity> vehicleList = VehicleRepository.getInstance().getVehicles();
            if (CollectionUtils.isNotEmpty(vehicleList)) {
                VehicleEntity latestModifiedVehicle = vehicleList.get(0);
                if (latestModifiedVehicle != null) {
                    recentQueryCarInfo = latestModifiedVehicle.getCarno() + "," + latestModifiedVehicle.getCarType();
                }
            }
        }
        return recentQueryCarInfo;
    }

    /**
     * 获取最后一次保存买车标记时间
     */
    public static long getLastHideBuyCarFlagTime() {
        return prefs().getLong(lastHideBuyCarFlagTimeKey, 0);
    }

    /**
     * 保存最后一次保存买车标记时间
     */
    public static void setLastHideBuyCarFlagTime(long time) {
        prefs().edit().putLong(lastHideBuyCarFlagTimeKey, time).apply();
    }

    /**
     * 保存最近一次查询的文书号
     */
    public static void saveWzTicketNo(String wzTicketNo) {
        // An empty number is ignored, so the previous value survives.
        if (StringUtils.isNotEmpty(wzTicketNo)) {
            prefs().edit().putString("wz_ticket_no", wzTicketNo).apply();
        }
    }

    /**
     * 获取最近一次查询的文书号
     */
    public static String getWzTicketNo() {
        return prefs().getString("wz_ticket_no", null);
    }

    /**
     * 权限申请弹窗是否展示
     */
    public static boolean isPermissionGuideShown() {
        return prefs().getBoolean(permissionGuideDialogKey, true);
    }

    /**
     * 隐藏权限申请弹窗
     */
    public static void hidePermissionGuide() {
        prefs().edit().putBoolean(permissionGuideDialogKey, false).apply();
    }

    /**
     * 获取心跳上报时间间隔
     */
    public static int getHeartBeatInterval() {
        // Defaults to 60 until setHeartBeatInterval stores another value.
        return prefs().getInt(heartBeatIntervalKey, 60);
    }

    /**
     * 设置心跳上报时间间隔
     */
    public static void setHeartBeatInterval(int interval) {
        prefs().edit().putInt(heartBeatIntervalKey, interval).apply();
    }

    /**
     * slogo 浮层是否永久关闭
     */
    public static boolean isSlogoClosedForever() {
        return prefs().getBoolean(slogoCloseForeverKey, false);
    }

    /**
     * 将 slogo 浮层设置为永久关闭
     */
    public static void closeSlogoForever() {
        prefs().edit().putBoolean(slogoCloseForeverKey, true).apply();
    }

    /**
     * 是否需要展示某一系列的 slogo 浮层
     *
     * @param seriesId 系列 id
     */
    public static boolean isSeriesSlogoNeeded(String seriesId) {
        // An id missing from the stored set, or no stored set at all, gives false.
        return prefs().getStringSet(needShowSeriesSlogoKey, new HashSet<>()).contains(seriesId);
    }

    /**
     * 设置是否需要展示某一系列的 slogo 浮层
     *
     * @param seriesId  系列 id
     * @param isNeeded 是否需要展示
     */
    public static void setSeriesSlogoNeeded(String seriesId, boolean isNeeded) {
        if (!StringUtils.isEmpty(seriesId)) {
            // An empty id changes nothing. Otherwise the returned set is copied before it is
            // changed, since the instance from getStringSet must not be modified, and the new set
            // is then written back whole.
            Set<String> localSeriesIds = prefs().getStringSet(needShowSeriesSlogoKey, new HashSet<>());
            HashSet<String> targetSeriesIds = new HashSet<>(localSeriesIds);
            if (isNeeded) {
                targetSeriesIds.add(seriesId);
            } else {
                targetSeriesIds.remove(seriesId);
            }
            prefs().edit().putStringSet(needShowSeriesSlogoKey, targetSeriesIds).apply();
        }
    }

    /**
     * 保存long类型的值
     *
     * @param key   key
     * @param value 值
     */
    public static void saveLongValue(String key, @Nullable Long value) {
        // A null value is ignored and the old entry kept.
        if (value != null) {
            prefs().edit().putLong(key, value).apply();
        }
    }

    /**
     * 当前传入的value是否大于保存至sp中的value
     *
     * @param key key
     * @param currentValue 当前要比较的值
     * @return 当前传入的value是否大于保存至sp中的value
     */
    public static boolean isLongValueNewer(String key, @Nullable Long currentValue) {
        // An empty key, or a null or negative value, always answers false.
        if (StringUtils.isEmpty(key) || currentValue == null || currentValue < 0) {
            return false;
        }
        // A missing key reads as -1, so any non-negative value counts as newer on the first check.
        // With 5 stored, 5 gives false and 6 gives true. This only compares; saveLongValue has to
        // be called to record the new value.
        Long localValue = prefs().getLong(key, -1L);
        return currentValue > localValue;
    }

    /**
     * 摄像头是否永久禁用
     *
     * @return true：是，false：否
     */
    public static boolean isCameraForbiddenForever() {
        return prefs().getBoolean(cameraForbidForeverKey, false);
    }

    /**
     * 设置摄像头是否永久禁用
     *
     * @param value true：是，false：否
     */
    public static void setCameraForbiddenForever(boolean value) {
        prefs().edit().putBoolean(cameraForbidForeverKey, value).apply();
    }
}
