/*
 * Receives MiPush callbacks and turns them into app actions. An arrived notification is recorded
 * as an analytics event tagged with its pid. A clicked one is parsed and handed to
 * PushMessageHelper.handleClick with provider "xiaomi" on the main thread. A successful register
 * command yields the token passed to PushManager.register. Arrivals and command results are also
 * written out through logMessage.
 */
package cn.callalin.android.push.mipush;

import android.content.Context;

import cn.callalin.android.core.utils.CoreLogger;
import cn.callalin.android.core.utils.StatUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.push.PushManager;
import cn.callalin.android.push.data.PushData;
import cn.callalin.android.push.data.PushToken;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import pushhelper.PushMessageHelper;

import java.util.HashMap;
import java.util.Map;

public class MiPushMessageReceiver extends PushMessageReceiver {
    private static final String GROUP = "core";

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        if (message == null) {
            return;
        }
        // A null parse result leaves extra null, and the event is still recorded.
        PushData pushData = PushMessageHelper.parsePushData(message.getContent());
        Map<String, Object> extra = null;
        // Pid "42" gives extra {"common": {"str1": "42"}}, the same shape PushActivity reports
        // when a message is opened.
        if (pushData != null && StringUtils.isNotEmpty(pushData.getPid())) {
            extra = new HashMap<String, Object>();
            Map<String, String> ext = new HashMap<String, String>();
            ext.put("str1", pushData.getPid());
            extra.put("common", ext);
        }
        CoreLogger.onEvent(GROUP, "MiPush message arrived", extra, 0L);
        logMessage("mi-onNotificationMessageArrived:content=" + message.getContent()
                + ",topic=" + message.getTopic()
                + ",alias=" + message.getAlias());
    }

    @Override
    public void onNotificationMessageClicked(final Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        PushData data = PushMessageHelper.parsePushData(message.getContent());
        final PushData clickedData = data;
        // handleClick is deferred to the main thread, and the parsed data is passed as is, even
        // when it is null.
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                PushMessageHelper.handleClick(context, clickedData, "xiaomi");
            }
        });
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        // Only a "register" command with result code 0 produces a token. The token is the first
        // command argument, so arguments ["abc"] register token "abc".
        if ("register".equals(message.getCommand()) && message.getResultCode() == 0L) {
            PushToken pushToken = new PushToken();
            pushToken.setToken(CollectionUtils.getItem(message.getCommandArguments(), 0));
            pushToken.setProvider("xiaomi");
            LogUtils.d("mi-push", "xiaomi PushToken = " + pushToken.getToken());
            PushManager.getInstance().register(pushToken);
        }

        logMessage("mi-onCommandResult:command=" + message.getCommand()
                + ",arguments=" + message.getCommandArguments()
                + ",resultCode=" + message.getResultCode()
                + ",reason=" + message.getReason());
    }

    /**
     * Each message goes both to the info log under "mi-push" and to StatUtils under "PUSH"; for
     * arrivals this includes the full content, topic and alias.
     */
    private void logMessage(String msg) {
        LogUtils.i("mi-push", msg);
        StatUtils.log("PUSH", msg);
    }

}
