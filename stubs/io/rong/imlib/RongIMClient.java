/*
 * Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves. Only the members the
 * app calls. It keeps messages in memory: what is sent is stored in the target user's inbox and
 * handed to the receive listener when that user is the one connected (at once, or on connect).
 */
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.notification.PushNotificationMessage;

/**
 * In-memory IM client. connect(token) signs in the user the token names (the part after the last
 * ':', or the whole token); sendMessage stores a received copy in the target's inbox; the
 * connected user's inbox is handed to the receive listener.
 */
public final class RongIMClient {
    public enum ErrorCode {
        UNKNOWN(-1, "unknown"), NOT_CONNECTED(30001, "not connected"), PARAMETER_ERROR(33003, "parameter error");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST, NOT_IN_BLACK_LIST
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT, SERVER_INVALID
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendMessageCallback {
        public abstract void onError(Integer messageId, ErrorCode errorCode);

        public abstract void onSuccess(Integer messageId);
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class GetBlacklistCallback {
        public abstract void onSuccess(String[] userIds);

        public abstract void onError(ErrorCode errorCode);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static ConnectionStatusListener statusListener;
    private static OnReceiveMessageListener receiveListener;
    private static OnReceivePushMessageListener pushListener;

    private final Map<String, List<Message>> inboxes = new HashMap<String, List<Message>>();
    private final Map<String, Set<String>> blacklists = new HashMap<String, Set<String>>();
    private final List<Message> stored = new ArrayList<Message>();
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private int nextMessageId = 1;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        // nothing to set up for the in-memory service
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setOnReceivePushMessageListener(OnReceivePushMessageListener listener) {
        pushListener = listener;
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        if (token == null || token.length() == 0) {
            INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return INSTANCE;
        }
        String userId = token.substring(token.lastIndexOf(':') + 1);
        INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        synchronized (INSTANCE) {
            INSTANCE.currentUserId = userId;
        }
        INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(userId);
        }
        INSTANCE.deliverInbox();
        return INSTANCE;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void disconnect() {
        synchronized (this) {
            currentUserId = null;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus s) {
        status = s;
        if (statusListener != null) {
            statusListener.onChanged(s);
        }
    }

    /** The messages stored so far (sent and received), oldest first. */
    public synchronized List<Message> getStoredMessages() {
        return new ArrayList<Message>(stored);
    }

    public void sendMessage(Message message, String pushContent, String pushData, SendMessageCallback callback) {
        String sender;
        synchronized (this) {
            sender = currentUserId;
        }
        if (sender == null) {
            if (callback != null) {
                callback.onError(message.getMessageId(), ErrorCode.NOT_CONNECTED);
            }
            return;
        }
        if (message.getTargetId() == null || message.getContent() == null) {
            if (callback != null) {
                callback.onError(message.getMessageId(), ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        store(message, sender);
        if (callback != null) {
            callback.onSuccess(message.getMessageId());
        }
        deliverInbox();
    }

    public void sendImageMessage(Message message, String pushContent, String pushData, SendImageMessageCallback callback) {
        String sender;
        synchronized (this) {
            sender = currentUserId;
        }
        if (callback != null) {
            callback.onAttached(message);
        }
        if (sender == null || message.getTargetId() == null || !(message.getContent() instanceof ImageMessage)) {
            if (callback != null) {
                callback.onError(message, sender == null ? ErrorCode.NOT_CONNECTED : ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        ImageMessage image = (ImageMessage) message.getContent();
        Uri remote = image.getLocalUri() != null ? image.getLocalUri() : image.getThumUri();
        image.setRemoteUri(remote);
        if (callback != null) {
            callback.onProgress(message, 100);
        }
        store(message, sender);
        if (callback != null) {
            callback.onSuccess(message);
        }
        deliverInbox();
    }

    private synchronized void store(Message message, String sender) {
        if (message.getMessageId() <= 0) {
            message.setMessageId(nextMessageId++);
        }
        message.setSenderUserId(sender);
        message.setSentTime(message.getSentTime() > 0 ? message.getSentTime() : System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENT);
        message.setMessageDirection(Message.MessageDirection.SEND);
        stored.add(message);
        Set<String> blocked = blacklists.get(message.getTargetId());
        if (blocked != null && blocked.contains(sender)) {
            return;
        }
        Message copy = new Message();
        copy.setMessageId(nextMessageId++);
        copy.setTargetId(sender);
        copy.setSenderUserId(sender);
        copy.setConversationType(message.getConversationType());
        copy.setExtra(message.getExtra());
        copy.setObjectName(message.getObjectName());
        copy.setMessageDirection(Message.MessageDirection.RECEIVE);
        copy.setReceivedStatus(new Message.ReceivedStatus(0));
        copy.setSentTime(message.getSentTime());
        copy.setReceivedTime(System.currentTimeMillis());
        copy.setSentStatus(Message.SentStatus.RECEIVED);
        copy.setContent(MessageContent.copyOf(message.getContent()));
        List<Message> inbox = inboxes.get(message.getTargetId());
        if (inbox == null) {
            inbox = new ArrayList<Message>();
            inboxes.put(message.getTargetId(), inbox);
        }
        inbox.add(copy);
    }

    private void deliverInbox() {
        List<Message> pending;
        synchronized (this) {
            if (currentUserId == null || receiveListener == null) {
                return;
            }
            pending = inboxes.remove(currentUserId);
            if (pending != null) {
                stored.addAll(pending);
            }
        }
        if (pending == null) {
            return;
        }
        for (int i = 0; i < pending.size(); i++) {
            receiveListener.onReceived(pending.get(i), pending.size() - 1 - i);
        }
    }

    private synchronized Set<String> myBlacklist() {
        Set<String> set = blacklists.get(currentUserId);
        if (set == null) {
            set = new LinkedHashSet<String>();
            blacklists.put(currentUserId, set);
        }
        return set;
    }

    public void getBlacklist(GetBlacklistCallback callback) {
        if (currentUserId == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
            return;
        }
        Set<String> set = myBlacklist();
        callback.onSuccess(set.toArray(new String[set.size()]));
    }

    public void getBlacklistStatus(String userId, ResultCallback<BlacklistStatus> callback) {
        if (currentUserId == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
            return;
        }
        callback.onSuccess(myBlacklist().contains(userId) ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST);
    }

    public void addToBlacklist(String userId, OperationCallback callback) {
        if (currentUserId == null || userId == null) {
            callback.onError(currentUserId == null ? ErrorCode.NOT_CONNECTED : ErrorCode.PARAMETER_ERROR);
            return;
        }
        myBlacklist().add(userId);
        callback.onSuccess();
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        if (currentUserId == null || userId == null) {
            callback.onError(currentUserId == null ? ErrorCode.NOT_CONNECTED : ErrorCode.PARAMETER_ERROR);
            return;
        }
        myBlacklist().remove(userId);
        callback.onSuccess();
    }
}
