/*
 * Connects HMS push to the PushHandler contract. attachContext initialises HMSAgent with the
 * context held by CallalinConfig rather than the one passed in, then requests a token; the
 * request's callback only logs a result code, and the token itself reaches a PushReceiver such as
 * HuaweiPushReceiver. register and unregister call the same agent method, passing true and false
 * respectively. The topic, tag, account, quiet-hours, version and settings methods do nothing,
 * getTopics returns null and both capability checks return false, so callers must handle these
 * results from this handler.
 */
package cn.callalin.android.push.huawei;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.push.PushHandler;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

import java.util.List;

import zv.c_2;

public class HuaweiPushProxy extends PushHandler {
    @Override
    public void attachContext(@NonNull Context context) {
        super.attachContext(context);
        // CallalinConfig must already hold a context, since the agent is initialised from it.
        HMSAgent.init(CallalinConfig.getContext());
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rst) {
                LogUtils.e(HuaweiPushProxy.class.getName(), rst + "");
            }
        });
    }

    @Override
    public void onSettingsChanged(
            boolean vibrateEnabled,
            boolean soundEnabled,
            boolean ledEnabled,
            boolean enableAccounts,
            int quietHoursStartHour,
            int quietHoursStartMinute,
            int quietHoursEndHour,
            int quietHoursEndMinute) {

    }

    @Override
    public void addTopic(@NonNull String topic) {

    }

    @Override
    public void removeTopic(@NonNull String topic) {

    }

    @Override
    public List<String> getTopics() {
        return null;
    }

    @Override
    public void setUserAccount(@NonNull String topic) {

    }

    @Override
    public void setTag(@NonNull String tag) {

    }

    @Override
    public void setQuietHours(int startHour, int startMinute, int endHour, int endMinute) {

    }

    @Override
    public void register() {
        // The callback receives an integer result code, which is only logged at error level.
        HMSAgent.Push.a(true, new c_2() {
            @Override
            public void onResult(int rst) {
                LogUtils.e(HuaweiPushProxy.class.getName(), rst + "");
            }
        });
    }

    @Override
    public void unregister() {
        HMSAgent.Push.a(false, new c_2() {
            @Override
            public void onResult(int rtnCode) {
                LogUtils.e(HuaweiPushProxy.class.getName(), "huawei pausePush rtnCode:" + rtnCode);
            }
        });
    }

    @Override
    public void onRegistered(@NonNull String carTypeID, @NonNull String prefix) {

    }

    @Override
    public void setPushVersion(int version) {

    }

    @Override
    public boolean isPushEnabled() {
        return false;
    }

    @Override
    public boolean isPushSupported() {
        return false;
    }
}
