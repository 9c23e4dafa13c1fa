package cn.callalin.android.push;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for provider-specific push implementations. mContext is null until attachContext is called.
 */
public abstract class PushHandler {

    protected Context mContext;

    /**
     * Overrides must call super, or mContext stays null.
     */
    @CallSuper
    public void attachContext(@NonNull Context context) {
        mContext = context;
    }

    @Deprecated
    public abstract void onRegistered(@NonNull String provider, @NonNull String token);

    /**
     * 推送设置发生变化
     *
     * @param accept   是否允许接收推送
     * @param sound    是否启用声音
     * @param vibrate  是否启用震动
     * @param lights   是否启用灯效
     * @param fromHour   接收时段开始小时
     * @param fromMinute 接收时段开始分钟
     * @param toHour     接收时段结束小时
     * @param toMinute   接收时段结束分钟
     */
    public void onSettingsChanged(boolean accept, boolean sound, boolean vibrate, boolean lights,
                                  int fromHour, int fromMinute, int toHour, int toMinute) {
    }

    /**
     * 设置接收推送的时段
     *
     * @param startHour   接收时段开始小时
     * @param startMinute 接收时段开始分钟
     * @param endHour     接收时段结束小时
     * @param endMinute   接收时段结束分钟
     */
    public abstract void setQuietHours(int startHour, int startMinute, int endHour, int endMinute);

    /**
     * 设置推送版本号
     */
    public abstract void setPushVersion(@PushPreferences.PushVersion int pushVersion);

    /**
     * 添加某个 topic
     */
    @Deprecated
    public void addTopic(@NonNull String topic) {

    }

    /**
     * 删除某个 topic
     */
    @Deprecated
    public void removeTopic(@NonNull String topic) {

    }

    /**
     * 获取所有topic，默认返回null
     */
    @Deprecated
    public List<String> getTopics() {
        // Returns null rather than an empty list, so callers must check for null.
        return null;
    }

    /**
     * 设置用户账号
     *
     * @param account 用户账号
     */
    @Deprecated
    public void setUserAccount(@NonNull String account) {

    }


    /**
     * 设置推送标签
     */
    @Deprecated
    public void setTag(@NonNull String tag) {

    }

    /**
     * 设置别名
     */
    @Deprecated
    public void setAlias(@NonNull String alias) {

    }



    /**
     * 注册推送服务
     */
    public abstract void register();

    /**
     * 取消注册推送服务
     */
    public abstract void unregister();

    /**
     * 推送服务是否开启
     */
    public abstract boolean isPushEnabled();

    /**
     * 判断推送技术是否可用
     */
    public abstract boolean isPushSupported();

    /**
     * 获取sdk的其他信息
     */
    public Map<String, String> getExtraParams() {
        // Builds a new map on every call, so callers can change it. The literal key equals
        // PUSH_ID. The value is the stored push token, or an empty string if none was stored.
        Map<String, String> params = new HashMap<>();
        params.put("pushId", PushPreferences.getPushToken());
        return params;
    }


    /**
     * pushId常量
     */
    public static final String PUSH_ID = "pushId";

}
