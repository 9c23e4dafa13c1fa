/*
 * Connects MiPush to the PushHandler contract. attachContext stores the context and registers with
 * the app id and key read from meta-data. Every other method passes that stored context to
 * MiPushClient, so attachContext must run first. addTopic, removeTopic, setTag and onRegistered
 * manage subscriptions, while register and unregister resume and pause delivery rather than
 * registering again. Both capability checks return true.
 */
package cn.callalin.android.push.mipush;

import android.content.Context;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.push.PushHandler;

import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MiPushProxy extends PushHandler {
    public static final String TAG = "MiPushProxy";

    /**
     * Null until attachContext runs.
     */
    private Context context;

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
        this.context = context;

        // The library's file logging is turned on only when CallalinConfig reports debug.
        if (CallalinConfig.isDebug()) {
            Logger.enablePushFileLog(context);
        }

        String appId = MiPushUtils.getMetaValue("MI_PUSH_APP_ID");
        String appKey = MiPushUtils.getMetaValue("MI_PUSH_APP_KEY");
        // Both values must be non-empty; otherwise registration is skipped and only an empty error
        // line is logged.
        if (StringUtils.isNotEmpty(appId) && StringUtils.isNotEmpty(appKey)) {
            // 注册push服务，注册成功后会向PushMessageReceiver发送消息
            MiPushClient.registerPush(context, appId, appKey);
        } else {
            LogUtils.e(TAG, "");
        }
    }

    @Override
    public void onSettingsChanged(boolean vibrateEnabled,
                                  boolean soundEnabled,
                                  boolean ledEnabled,
                                  boolean enableAccounts,
                                  int quietHoursStartHour,
                                  int quietHoursStartMinute,
                                  int quietHoursEndHour,
                                  int quietHoursEndMinute) {
        // do nothing
    }

    @Override
    public void addTopic(String topic) {
        MiPushClient.subscribe(context, topic, null);
    }

    @Override
    public void removeTopic(String topic) {
        MiPushClient.unsubscribe(context, topic, null);
    }

    @Override
    public List<String> getTopics() {
        return MiPushClient.getAllTopic(context);
    }

    @Override
    public void setUserAccount(String topic) {
        MiPushClient.setUserAccount(context, topic, null);
    }

    /**
     * Subscribes only when the tag is not among the current topics, so repeated calls do not
     * resubscribe. An IllegalArgumentException from the client is logged at debug level and
     * swallowed.
     */
    @Override
    public void setTag(String tag) {
        try {
            List<String> allTopics = MiPushClient.getAllTopic(context);
            if (CollectionUtils.isEmpty(allTopics) || !allTopics.contains(tag)) {
                MiPushClient.subscribe(context, tag, null);
            }
        } catch (IllegalArgumentException e) {
            LogUtils.d("Exception", e);
        }
    }

    @Override
    public void setQuietHours(
            int startHour,
            int startMinute,
            int endHour,
            int endMinute) {
        // Hours and minutes are passed through unchecked, with a null category.
        MiPushClient.setAcceptTime(
                context,
                startHour,
                startMinute,
                endHour,
                endMinute,
                null);
    }

    @Override
    public void register() {
        MiPushClient.resumePush(context, null);
    }

    @Override
    public void unregister() {
        MiPushClient.pausePush(context, null);
    }
    @Override
    public void setPushVersion(int pushVersion) {
        // The version number is passed on as the local notification type.
        MiPushClient.setLocalNotificationType(context, pushVersion);
    }

    @Override
    public void setAlias(String alias) {
        MiPushClient.setAlias(context, alias, null);
    }

    /**
     * Keeps one prefixed topic for the car type. With prefix "car_", carType "A" and topics
     * ["car_B", "news"], car_B is unsubscribed and car_A is subscribed. If car_A is already
     * present, nothing changes; with no topics at all, car_A is simply subscribed.
     */
    @Override
    public void onRegistered(String carType, String prefix) {
        List<String> topics = MiPushClient.getAllTopic(context);
        String actualTopic = prefix + carType;
        if (CollectionUtils.isEmpty(topics)) {
            MiPushClient.subscribe(context, actualTopic, null);
        } else {
            if (!topics.contains(actualTopic)) {
                for (String topic : topics) {
                    if (topic.startsWith(prefix)
                            && !topic.equals(carType)) {
                        MiPushClient.unsubscribe(context, topic, null);
                    }
                }
                MiPushClient.subscribe(context, actualTopic, null);
            }
        }
    }

    @Override
    public boolean isPushEnabled() {
        return true;
    }

    @Override
    public boolean isPushSupported() {
        return true;
    }

}
