/*
 * Static accessors over one named preference file obtained through SpUtils, holding push provider
 * and token, push id, push version, region codes and an extra-parameters string. Every getter
 * reads the file afresh and returns a fixed default when the key is absent, mostly the empty
 * string; every setter opens an editor and hands it to SpUtils.apply. The class also defines the
 * provider names, key names and status values that callers share.
 */
package cn.callalin.android.push;

import android.content.SharedPreferences;

import cn.callalin.android.core.utils.SpUtils;

import com.alibaba.fastjson.JSON;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class PushPreferences {

    public static final String KEY_PUSH_TOKEN = "push_token";

    private static final String KEY_PUSH_PROVIDER = "push_provider";

    public static final String KEY_MI_PUSH_USER_ACCOUNT = "mi_push_user_account";

    public static final String KEY_MI_PUSH_ALIAS = "mi_push_alias";

    public static final String PROVIDER_DEFAULT = "default";
    public static final String PROVIDER_HUAWEI = "huawei";

    /**
     * 推送id
     */
    private static final String KEY_PUSH_ID = "push_id";

    /**
     * Source-retention marker with no members; it is dropped at compile time and only documents
     * which values are provider strings.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PushProvider {
    }

    private static final String KEY_PUSH_VERSION = "push_version";

    /**
     * The single file name behind every accessor here, including setStringList.
     */
    private static final String PREFERENCES_NAME = "_push_pref";


    public static void setPushId(String pushId){
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_PUSH_ID, pushId);
        SpUtils.apply(editor);
    }

    /**
     * Returns the empty string until setPushId has stored a value; this id is kept apart from the
     * token read by getPushToken.
     */
    public static String getPushId(){
        SharedPreferences preferences = getPreferences();
        return preferences.getString(KEY_PUSH_ID, "");
    }


    /**
     * Only calls getPreferences and discards the result, so whatever SpUtils.getSharedPreferences
     * does on first use happens here rather than at the first read or write.
     */
    public static void init() {
        // 初始化
        getPreferences();
    }

    /**
     * Not cached in a field, so each accessor fetches the preferences through SpUtils on every
     * call.
     */
    private static SharedPreferences getPreferences() {
        return SpUtils.getSharedPreferences(PREFERENCES_NAME);
    }


    private static final String KEY_OS_SUPPORT_PUSH_PROVIDER = "os_support_push_provider";

    public static final String PROVIDER_UNSET = "unset";


    @PushProvider
    public static void setOsSupportPushProvider(String provider) {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_OS_SUPPORT_PUSH_PROVIDER, provider);
        SpUtils.apply(editor);
    }

    @PushProvider
    public static String getOsSupportPushProvider() {
        SharedPreferences preferences = getPreferences();
        // Yields PROVIDER_UNSET, not the empty string, until a provider has been stored.
        return preferences.getString(KEY_OS_SUPPORT_PUSH_PROVIDER, PROVIDER_UNSET);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PushVersion{

    }

    @PushVersion
    public static void setPushVersion(int version) {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_PUSH_VERSION, version);
        SpUtils.apply(editor);
    }

    @PushVersion
    public static int getPushVersion() {
        SharedPreferences preferences = getPreferences();
        // Yields 0 when no version has been stored.
        return preferences.getInt(KEY_PUSH_VERSION,0);
    }

    /**
     * Provider and token go through one editor, so both are applied together; getPushProvider and
     * getPushToken return the empty string until this runs.
     */
    public static void setProviderAndToken(String provider, String token) {

        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_PUSH_PROVIDER, provider);
        editor.putString(KEY_PUSH_TOKEN, token);
        SpUtils.apply(editor);
    }

    public static String getPushProvider() {
        SharedPreferences preferences = getPreferences();
        return preferences.getString(KEY_PUSH_PROVIDER, "");
    }

    public static String getPushToken() {
        SharedPreferences preferences = getPreferences();
        return preferences.getString(KEY_PUSH_TOKEN, "");
    }


    private static final String KEY_CITY_CODE = "city_code";

    public static void setCityCode(String cityCode) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(KEY_CITY_CODE, cityCode);
        SpUtils.apply(editor);
    }

    public static String getCityCode() {
        SharedPreferences preferences = getPreferences();
        return preferences.getString(KEY_CITY_CODE, "");
    }

    private static final String KEY_PROVINCE_CODE = "province_code";

    public static void setProvinceCode(String provinceCode) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(KEY_PROVINCE_CODE, provinceCode);
        SpUtils.apply(editor);
    }

    public static String getProvinceCode() {
        SharedPreferences preferences = getPreferences();
        return preferences.getString(KEY_PROVINCE_CODE, "");
    }



    @Retention(RetentionPolicy.SOURCE)
    public @interface MiPushInfo{

    }

    public static final String KEY_MI_PUSH_TOPIC = "mi_push_topic";


    /**
     * Holds a caller-built string stored as is; getPushClientExtraParams returns the empty string
     * when it is absent.
     */
    private static final String KEY_PUSH_CLIENT_EXTRA_PARAMS = "push_client_extra_params";

    public static void setPushClientExtraParams(String extraParms){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(KEY_PUSH_CLIENT_EXTRA_PARAMS, extraParms);
        SpUtils.apply(editor);
    }

    public static String getPushClientExtraParams(){
        SharedPreferences preferences = getPreferences();
        return preferences.getString(KEY_PUSH_CLIENT_EXTRA_PARAMS, "");
    }



    /**
     * 小米
     */
    public static final String PROVIDER_XIAOMI = "xiaomi";

    /**
     * oppo
     */
    public static final String PROVIDER_OPPO = "oppo";

    /**
     * vivo
     */
    public static final String PROVIDER_VIVO = "vivo";


    /**
     * 以JSON形式保存某个key对应的字符串列表
     */
    public static void setStringList(String key, List<String> stringList) {
        // Writes the list as a JSON string under whatever key the caller passes, in the same file
        // as this class's own entries, so a key such as KEY_PUSH_TOKEN would overwrite that value;
        // this class has no matching reader.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, JSON.toJSONString(stringList));
        SpUtils.apply(editor);
    }

    /**
     * 关闭状态
     */
    public static final int STATUS_DISABLED = 0;

    /**
     * 启用
     */
    public static final int STATUS_ENABLED = 1;
}
