/*
 * Wires the Rong IM SDK into the ImManager framework. onInit initialises Rong only in the app's
 * main process or the io.rong.push process, then creates the converter for incoming messages and
 * registers the push and message listeners. The factory methods supply the Rong-backed chat,
 * roster and connection managers. Incoming Rong messages are converted to the app's own model and
 * handed to MuImClient. logout only disconnects through the connection manager.
 */
package cn.callalin.android.im.rong;

import android.content.Context;
import android.util.Log;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.im.manager.ChatManager;
import cn.callalin.android.im.manager.ConnectionManager;
import cn.callalin.android.im.manager.ImManager;
import cn.callalin.android.im.manager.MuImClient;
import cn.callalin.android.im.manager.RosterManager;
import cn.callalin.android.im.utils.MiscUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.notification.PushNotificationMessage;

/**
 * Rong IM管理器
 *
 */
public class RCImManagerImpl extends ImManager {

    //消息再转换器（融云的消息转换成我们自己的消息）
    RCMessageReConverter reConverter;

    /**
     * reConverter is created before the listeners are registered because onReceived dereferences
     * it for every incoming message.
     */
    @Override
    public void onInit(Context context) {
        try {
            // The main process is the one whose name equals the package name, and other app
            // processes skip RongIMClient.init. Exceptions from this check or from init are
            // caught, so onInit still goes on to set up the converter and listeners.
            if (context.getApplicationInfo().packageName.equals(MiscUtils.getCurProcessName(context)) ||
                    "io.rong.push".equals(MiscUtils.getCurProcessName(context))) {
                //初始化融云
                RongIMClient.init(context);
            }
        } catch (Exception e) {
        }

        //消息再转换器
        reConverter = new RCMessageReConverter();

        //需要在connect之前就需要注册监听器
        registerListenerBeforeConnect();
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void logout() {
        getConnectionManager().disconnect();
    }

    @Override
    protected ChatManager onCreateChatManager() {
        return new RCMessageManager();
    }

    @Override
    protected RosterManager onCreateRosterManager() {
        return new RCRosterManagerImpl();
    }

    @Override
    protected ConnectionManager onCreateConnectionManager() {
        return new RCConnectionManagerImpl();
    }

    private void registerListenerBeforeConnect() {
        //注册推送通知接收监听器
        RongIMClient.setOnReceivePushMessageListener(new RongIMClient.OnReceivePushMessageListener() {
            @Override
            public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
                Log.e("ImManager ReceivePush", pushNotificationMessage.toString());
                // The push notification is only logged, and true is returned for it.
                return true;
            }
        });
        //注册消息接收监听器
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                LogUtils.i("MUIM", "Message received " + message.getTargetId() + " " + message.getSenderUserId());
                // Each message goes through the shared reConverter before dispatch, and the left
                // argument is not used.
                MuImClient.getInstance().onReceiveMessage(reConverter.convert(message));
                return true;
            }
        });

    }
}
