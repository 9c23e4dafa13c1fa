/*
 * Routes instant-message traffic: the transport reports each send stage through the final
 * MessageSendListener callbacks, and each new message arrives through onReceiveMessage. Send
 * stages update the stored message, while received messages go to the receive listeners. Both
 * paths then send a local broadcast describing the message and notify registered listeners through
 * MiscUtils.postOnUiThread. Finally they call every registered ChatInfo whose key matches the
 * message's conversation. Chat pages live in chatMap by key, and the public add methods hold
 * listeners weakly. Subclasses supply the transport itself through sendMessage.
 */
package cn.callalin.android.im.manager;

import android.content.Context;
import android.content.Intent;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.EventUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.im.db.ImDb;
import cn.callalin.android.im.exception.MessageTransferException;
import cn.callalin.android.im.message.MuMessage;
import cn.callalin.android.im.model.MuSentStatus;
import cn.callalin.android.im.model.UserInfo;
import cn.callalin.android.im.utils.MiscUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 聊天消息相关的处理类
 */
public abstract class ChatManager implements Manager, MuMessage.MessageSendListener {
    /**
     * Stage codes passed to onSend to pick which listener and ChatInfo method runs; any value
     * other than the first three falls through to the before-send branch.
     */
    private static final int SEND_ERROR = 0;// 发送失败
    private static final int SEND_SUCCESS = 1;// 发送成功
    private static final int SEND_PROGRESS = 2;// 发送中
    private static final int SEND_BEFORE = 3;// 发送前

    /**
     * Receive listeners fed by dispatchMessageReceive; the public add and remove methods use the
     * weak list, so a listener nobody else references is dropped.
     */
    protected ListenerManager<MuMessage.MessageReceiveListener> messageReceiveListenerManager = new ListenerManager<>();
    protected ListenerManager<MuMessage.MessageSendListener> messageSendListenerManager
            = new ListenerManager<>();

    private Map<String, ChatInfo> chatMap = new HashMap<>();

    @Override
    public void onAfterInit(Context context) {

    }

    public void dispatchMessageTransfer(MuMessage message, int offset) {
        notifyTransferListeners(message, true, offset, null);
    }

    public void dispatchMessageTransferFail(MuMessage message, MessageTransferException e) {
        notifyTransferListeners(message, false, 0, e);
    }

    /**
     * 新消息接收的回调
     *
     * @param message 具体消息
     */
    public void dispatchMessageReceive(final MuMessage message) {
        // The iteration is handed to MiscUtils.postOnUiThread, so listeners are called from that
        // task rather than inline in this method.
        messageReceiveListenerManager.iteratorListenersThenWeak(new ListenerManager.IteratorListener<MuMessage.MessageReceiveListener>() {
            @Override
            public void onIterator(MuMessage.MessageReceiveListener item) {
                item.onMessageReceive(message);
            }
        });
    }

    /**
     * 传输层消息发送完毕的回调
     *
     * @param message    具体消息
     * @param bSuccess   是否成功
     * @param offset     当时的进度
     * @param exeception 是否有异常信息，若有，表明是发生错误了
     */
    private void notifyTransferListeners(MuMessage message, boolean bSuccess, int offset,
                                         MessageTransferException exeception) {
    }

    /**
     * 添加消息接收的监听器
     *
     * @param listener 监听器
     */
    public void addMessageReceiveListener(MuMessage.MessageReceiveListener listener) {
        messageReceiveListenerManager.addWeakListener(listener);
    }

    /**
     * 移除消息接收的监听器
     *
     * @param listener 监听器
     */
    public void removeMessageReceiveListener(MuMessage.MessageReceiveListener listener) {
        messageReceiveListenerManager.removeWeakListener(listener);
    }

    /**
     * 添加消息发送的监听器
     *
     * @param listener 监听器
     */
    public void addMessageSendListener(MuMessage.MessageSendListener listener) {
        messageSendListenerManager.addWeakListener(listener);
    }

    /**
     * 注册聊天页面
     *
     * @param chatInfo 聊天信息
     */
    public void registerChat(ChatInfo chatInfo) {
        // Keyed by chatInfo.getKey(), so registering a second ChatInfo with an equal key replaces
        // the first.
        chatMap.put(chatInfo.getKey(), chatInfo);
    }

    /**
     * The transport's error code arrives as i and is passed on unchanged in the progress slot, so
     * listeners' onError and the page's notifySendError receive that code.
     */
    @Override
    public final void onError(MuMessage muMessage, int i) {
        LogUtils.i("MUIM", "---> Send message onError: " + muMessage.getExtra());
        muMessage.setSentStatus(MuSentStatus.FAILED);
        onSend(muMessage, SEND_ERROR, i);
    }

    /**
     * Besides marking the message SENT and fanning out, a successful send is the only send stage
     * that also records an analytics event.
     */
    @Override
    public final void onSuccess(MuMessage muMessage) {
        muMessage.setSentStatus(MuSentStatus.SENT);
        LogUtils.i("MUIM", "---> Send message success " + muMessage.getExtra());
        onSend(muMessage, SEND_SUCCESS, 0);
        doEvent(true);
    }

    /**
     * Example: onProgress(msg, 40) marks msg SENDING, stores it, and ends with each send
     * listener's onProgress(msg, 40) and each matching page's notifySendProgress(msg, 40).
     */
    @Override
    public final void onProgress(MuMessage muMessage, int i) {
        muMessage.setSentStatus(MuSentStatus.SENDING);
        LogUtils.i("MUIM", "---> Send message onProgress: " + i + " " + muMessage.getExtra());
        onSend(muMessage, SEND_PROGRESS, i);
    }

    /**
     * Unlike the other stages this leaves the sent status untouched, so the stored message keeps
     * whatever status it already had.
     */
    @Override
    public final void onBeforeSend(MuMessage muMessage) {
        LogUtils.i("MUIM", "---> Send message Before: " + muMessage.getExtra());
        onSend(muMessage, SEND_BEFORE, 0);
    }

    /**
     * Order: database first, then the broadcast, then the send listeners, then the chat pages; a
     * null ChatInfo skips only the last step.
     */
    private void onSend(final MuMessage muMessage, final int type, final int progress) {
        // 更新数据库
        ImDb.getInstance().updateMessage(muMessage);
        // 发送广播
        sendMessageReceiveBroadcast(muMessage);
        // Send listeners go through MiscUtils.postOnUiThread, whereas the matching chat pages
        // below are called directly on the current thread.
        messageSendListenerManager.iteratorListenersThenWeak(new ListenerManager.IteratorListener<MuMessage.MessageSendListener>() {
            @Override
            public void onIterator(MuMessage.MessageSendListener item) {
                if (type == SEND_ERROR) {
                    item.onError(muMessage, progress);
                } else if (type == SEND_SUCCESS) {
                    item.onSuccess(muMessage);
                } else if (type == SEND_PROGRESS) {
                    item.onProgress(muMessage, progress);
                } else {
                    item.onBeforeSend(muMessage);
                }
            }
        });
        // A ChatInfo built from the conversation type name and target id supplies the key that
        // registered pages are matched against.
        ChatInfo info = ChatInfo.create(muMessage.getMuConversationType().getName(), muMessage.getTargetId());
        if (info != null) {
            Set<String> keys = chatMap.keySet();
            // Each registered page's own getKey() is compared with the built key, and every page
            // that matches is notified.
            for (String key : keys) {
                ChatInfo chat = chatMap.get(key);
                if (chat.getKey().equals(info.getKey())) {
                    if (type == SEND_ERROR) { // send message error
                        chat.notifySendError(muMessage, progress);
                    } else if (type == SEND_SUCCESS) {
                        chat.notifySendSuccess(muMessage);
                    } else if (type == SEND_PROGRESS) {
                        chat.notifySendProgress(muMessage, progress);
                    } else { // before
                        chat.notifySendBefore(muMessage);
                    }
                }
            }
        }
    }

    /**
     * bIsSend picks the action label, true for a successful send and false for a received message;
     * the event is logged under the message_box id.
     */
    private void doEvent(final boolean bIsSend) {
        String action = "即时通信：";
        action += bIsSend ? "发送成功" : "成功收到";
        EventUtils.onEvent(CallalinConfig.getContext(), "message_box", action);
    }

    /**
     * 收到新消息时调用
     *
     * @param muMessage 消息
     */
    public void onReceiveMessage(MuMessage muMessage) {
        // 分发
        dispatchMessageReceive(muMessage);
        // 用于统计
        doEvent(false);
        // 发送消息广播
        sendMessageReceiveBroadcast(muMessage);

        /**
         * 推送通知栏
         * 如果在前台，不需要推送通知栏
         */
        sendNotification(muMessage);

        // Registered pages for the message's conversation get notifyReceiveMessage last; unlike
        // the send stages, nothing here writes the message to the database.
        ChatInfo info = ChatInfo.create(muMessage.getMuConversationType().getName(), muMessage.getTargetId());
        if (info != null) {
            LogUtils.i("MUIM", "Receice Message extra: " + muMessage.getExtra());
            Set<String> keySet = chatMap.keySet();
            for (String key : keySet) {
                ChatInfo chatInfo = chatMap.get(key);
                if (chatInfo.getKey().equals(info.getKey())) {
                    chatInfo.notifyReceiveMessage(muMessage);
                }
            }
        }
    }

    /**
     * Implemented by subclasses to hand a message to the transport.
     */
    public abstract void sendMessage(MuMessage muMessage);

    /**
     * Returns at once unless MiscUtils.isBackground reports true; otherwise the sender's UserInfo
     * is fetched and the notification goes out with it, or with null if the lookup fails.
     */
    private void sendNotification(final MuMessage muMessage) {
        if (!MiscUtils.isBackground(CallalinConfig.getContext())) {
            return;
        }
        MuImClient.getInstance().getUserInfo(muMessage.getSenderId(), new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                MuImClient.getInstance().sendNotification(userInfo, muMessage);
            }

            @Override
            public void onError(int code) {
                MuImClient.getInstance().sendNotification(null, muMessage);
            }
        });
    }

    /**
     * Looks up the target id's UserInfo, not the sender's, and builds the broadcast in either
     * callback, passing null on error so the broadcast is still sent.
     */
    private void sendMessageReceiveBroadcast(final MuMessage muMessage) {
        MuImClient.getInstance().getUserInfo(muMessage.getTargetId(), new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                sendMessageReceiveBroadcastPerform(userInfo, muMessage);
            }

            @Override
            public void onError(int code) {
                sendMessageReceiveBroadcastPerform(null, muMessage);
            }
        });
    }

    /**
     * A null message sends nothing. The intent carries both ids, the content description, a fixed
     * attribute of 1, the extra as message_id, the received time, the direction and an action uri.
     */
    final void sendMessageReceiveBroadcastPerform(UserInfo userInfo, MuMessage muMessage) {
        if (muMessage != null) {
            Intent intent = new Intent("cn.callalin.android.im.message.receive");
            intent.putExtra("sender_id", muMessage.getSenderId());
            intent.putExtra("target_id", muMessage.getTargetId());
            intent.putExtra("description", muMessage.getContent().getDescription());
            intent.putExtra("attribute", 1);
            intent.putExtra("message_id", muMessage.getExtra());
            intent.putExtra("time", muMessage.getReceivedTime());
            intent.putExtra("direction", muMessage.getDirection().toString());

            LogUtils.i("MUIM", "Message receive time: " + muMessage.getReceivedTime());

            // The conversation type name is lowercased with the root locale before it goes into
            // the uri.
            intent.putExtra("acton_uri", String.format("http://im.nav.example/chat?type=%s&id=%s",
                    muMessage.getMuConversationType().getName().toLowerCase(Locale.ROOT),
                    muMessage.getTargetId()));

            // The title falls back to a placeholder when no UserInfo is available, and the avatar
            // extra is added only when a portrait uri exists.
            if (userInfo == null) {
                intent.putExtra("title", "正在获取用户名...");
            } else {
                intent.putExtra("title", userInfo.getName());
                if (userInfo.getPortraitUri() != null) {
                    intent.putExtra("avatar", userInfo.getPortraitUri().toString());
                }
            }
            // Delivered through the broadcast manager from CallalinConfig rather than through a
            // Context.
            CallalinConfig.getBroadcastManager().sendBroadcast(intent);
        }
    }
}
