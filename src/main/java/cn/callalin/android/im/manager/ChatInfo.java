package cn.callalin.android.im.manager;

import cn.callalin.android.im.message.MuMessage;
import cn.callalin.android.im.model.MuConversationType;

/** One open chat (type and target) and the listeners of its screen. */
public class ChatInfo {
    private final MuConversationType type;
    private final String targetId;
    private String userType = "";
    private MuMessage.MessageSendListener messageSendListener;
    private MuMessage.MessageReceiveListener messageReceiveListener;

    private ChatInfo(MuConversationType type, String targetId) {
        this.type = type;
        this.targetId = targetId;
    }

    /** The chat of that type name and target, or null when either is not valid. */
    public static ChatInfo create(String typeName, String targetId) {
        if (typeName == null || targetId == null || targetId.length() == 0) {
            return null;
        }
        try {
            return new ChatInfo(MuConversationType.valueOf(typeName.toUpperCase(java.util.Locale.US)), targetId);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getKey() {
        return type.getName() + ":" + targetId;
    }

    public MuConversationType getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType == null ? "" : userType;
    }

    public void setMessageSendListener(MuMessage.MessageSendListener listener) {
        this.messageSendListener = listener;
    }

    public void setMessageReceiveListener(MuMessage.MessageReceiveListener listener) {
        this.messageReceiveListener = listener;
    }

    public void notifySendBefore(MuMessage message) {
        if (messageSendListener != null) {
            messageSendListener.onBeforeSend(message);
        }
    }

    public void notifySendProgress(MuMessage message, int progress) {
        if (messageSendListener != null) {
            messageSendListener.onProgress(message, progress);
        }
    }

    public void notifySendSuccess(MuMessage message) {
        if (messageSendListener != null) {
            messageSendListener.onSuccess(message);
        }
    }

    public void notifySendError(MuMessage message, int code) {
        if (messageSendListener != null) {
            messageSendListener.onError(message, code);
        }
    }

    public void notifyReceiveMessage(MuMessage message) {
        if (messageReceiveListener != null) {
            messageReceiveListener.onMessageReceive(message);
        }
    }
}
