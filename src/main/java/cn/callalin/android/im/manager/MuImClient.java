/*
 * Facade over the IM stack: most public calls forward to ImManager's connection, chat or roster
 * manager, or to its context, after filling in defaults where needed. init must run first, because
 * it sets up the upload executor, MuContext and ImManager and then forces the singleton. The
 * singleton's constructor registers a local broadcast receiver that connects on login, disconnects
 * on logout and deletes stored messages on the clean action, and it connects at once if a user is
 * already signed in. Outgoing messages are completed in sendMessage, and the voice and image
 * senders do their upload or image work on a background task before passing through it. Incoming
 * messages get an extra and a received status, are written to ImDb and are then handed to the chat
 * manager.
 */
package cn.callalin.android.im.manager;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.im.MuContext;
import cn.callalin.android.im.R;
import cn.callalin.android.im.db.ImDb;
import cn.callalin.android.im.message.MuImageMessage;
import cn.callalin.android.im.message.MuMessage;
import cn.callalin.android.im.message.MuTextMessage;
import cn.callalin.android.im.message.MuVoiceMessage;
import cn.callalin.android.im.model.Direction;
import cn.callalin.android.im.model.MuReceivedStatus;
import cn.callalin.android.im.model.MuSentStatus;
import cn.callalin.android.im.model.UserInfo;
import cn.callalin.android.im.utils.ImageUtils;
import cn.callalin.android.im.utils.MiscUtils;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class MuImClient {
    public static final String ACTION_IM_MESSAGE_RECEIVE = "cn.callalin.android.im.message.receive";
    public static final String ACTION_IM_MESSAGE_READ = "cn.callalin.android.im.message.read";
    public static final String ACTION_IM_ATTENTION = "cn.callalin.android.im.message.attention";

    public static final String INTENT_KEY_GROUP_ID = "group_id";

    /**
     * Private, and handled only by the receiver registered in the constructor, which deletes every
     * stored message when this action arrives.
     */
    private static final String ACTION_CLEAN_ALL_IM_MESSAGE = "cn.callalin.android.im.message.clean";

    /**
     * Reports whether ImManager.getInstance returns an instance; every other method dereferences
     * that instance, so this must hold before they are called.
     */
    public static boolean hasInit() {
        return ImManager.getInstance() != null;
    }

    /**
     * Runs once, on the first getInstance call, through the Holder class. The receiver is
     * anonymous and no reference to it is kept, so it stays registered with the local broadcast
     * manager.
     */
    private MuImClient() {
        // 监听登录、登出和清除消息的广播
        IntentFilter filter = new IntentFilter("cn.callalin.android.account.ACTION_LOGINED");
        filter.addAction("cn.callalin.android.account.ACTION_LOGOUT");
        filter.addAction(ACTION_CLEAN_ALL_IM_MESSAGE);
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("cn.callalin.android.account.ACTION_LOGINED".equals(intent.getAction())) {
                    MuImClient.getInstance().connect();
                } else if ("cn.callalin.android.account.ACTION_LOGOUT".equals(intent.getAction())) {
                    MuImClient.getInstance().disconnect();
                } else if (ACTION_CLEAN_ALL_IM_MESSAGE.equals(intent.getAction())) {
                    ImDb.getInstance().deleteAllMessage();
                }
            }
        }, filter);
        // Covers a user who logged in before the singleton was built, since that login broadcast
        // has already gone by.
        if (AccountManager.getInstance().getCurrentUser() != null) {
            connect();
        }
    }

    /**
     * 手动连接服务器
     */
    public void connect() {
        // Without a current user the call does nothing, so a connect attempt before login is
        // dropped rather than failing.
        if (AccountManager.getInstance().getCurrentUser() != null) {
            ImManager.getInstance().getConnectionManager().connect();
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        ImManager.getInstance().getConnectionManager().disconnect();
    }

    /**
     * 取得当前连接状态
     *
     * @return 连接状态
     */
    public MuConnectionStatus getConnectionStatus() {
        return ImManager.getInstance().getConnectionManager().getCurrentConnectionStatus();
    }

    /**
     * 发送消息
     *
     * @param message 消息
     */
    public void sendMessage(MuMessage message) {
        // Every unset field is filled before hand-off; the extra becomes a 32-character hex id, a
        // 36-character random UUID with its four dashes removed.
        if (TextUtils.isEmpty(message.getExtra())) {
            message.setExtra(UUID.randomUUID().toString().replace("-", ""));
        }
        // Falls back to an empty string when no user is logged in.
        if (TextUtils.isEmpty(message.getSenderId())) {
            AuthUser user = AccountManager.getInstance().getCurrentUser();
            if (user == null) {
                message.setSenderId("");
            } else {
                message.setSenderId(user.getCallalinId());
            }
        }
        // Zero or negative times count as unset; the received time copies the sent time, so both
        // stamps match on an outgoing message.
        if (message.getSentTime() <= 0) {
            message.setSentTime(System.currentTimeMillis());
        }
        if (message.getReceivedTime() <= 0) {
            message.setReceivedTime(message.getSentTime());
        }
        if (message.getSentStatus() == null) {
            message.setSentStatus(MuSentStatus.CREATE);
        }
        // Direction is forced to SEND, whatever the caller set.
        message.setDirection(Direction.SEND);
        ImManager.getInstance().getChatManager().sendMessage(message);
    }

    /**
     * 注册Chat
     *
     * @param info 聊天信息
     */
    public void registerChat(ChatInfo info) {
        ImManager.getInstance().getChatManager().registerChat(info);
    }

    /**
     * 发送语音消息
     *
     * @param info
     * @param voiceMessage
     */
    public void sendVoiceMessage(final ChatInfo info, final MuVoiceMessage voiceMessage) {
        // Null arguments are ignored without any callback or error.
        if (info == null || voiceMessage == null) {
            return;
        }
        MiscUtils.execute(new Runnable() {
            @Override
            public void run() {
                String remotePath = null;
                try {
                    remotePath = UploadManager.getVoiceUploader().upload(voiceMessage.getUri().toString().replace("file://", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!cn.callalin.android.core.utils.MiscUtils.isEmpty(remotePath)) {
                    voiceMessage.setRemoteUri(Uri.parse(remotePath));
                }
                MuMessage message = MuMessage.create(info.getTargetId(), info.getType(), voiceMessage);
                sendMessage(message);
            }
        });
    }

    /**
     * 发送图片消息
     *
     * @param info
     * @param paths
     * @param isCamera
     */
    public void sendImageMessage(final ChatInfo info, List<String> paths, final boolean isCamera) {
        if (info == null || paths == null) {
            return;
        }
        // Each path gets its own background task, so the images may be sent in any order.
        for (final String path : paths) {
            MiscUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // The pair holds the thumbnail first and the full image second, matching the
                    // setters below.
                    Pair<Uri, Uri> pair = ImageUtils.obtainImageAndThumb(path);
                    // The camera file is removed right after processing, whether or not a pair
                    // came back; paths picked from elsewhere are left alone.
                    if (isCamera) {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    MuImageMessage message = new MuImageMessage();
                    // A null pair means nothing is sent for that path.
                    if (pair != null) {
                        message.setThumbUri(pair.first);
                        message.setLocalUri(pair.second);
                        MuMessage muMessage = MuMessage.create(info.getTargetId(), info.getType(), message);
                        sendMessage(muMessage);
                    }
                }
            });
        }
    }

    /**
     * 注册接收消息的监听器
     *
     * @param listener 接收消息的监听器
     */
    public void registerReceiveMessageListener(MuMessage.MessageReceiveListener listener) {
        ImManager.getInstance().getChatManager().addMessageReceiveListener(listener);
    }

    /**
     * 取消注册接收消息的监听器
     *
     * @param listener 接收消息的监听器
     */
    public void unRegisterReceiveMessageListener(MuMessage.MessageReceiveListener listener) {
        ImManager.getInstance().getChatManager().removeMessageReceiveListener(listener);
    }

    /**
     * 处理收到的消息
     *
     * @param message 收到的消息
     */
    public void onReceiveMessage(MuMessage message) {
        // A text whose content equals the delete-message string is dropped before anything is
        // stored when it has no extra; any other message missing an extra gets a random one, as in
        // sendMessage.
        if (message.getContent() instanceof MuTextMessage) {
            if (CallalinConfig.getContext().getString(R.string.mcim__delete_message)
                    .equals(((MuTextMessage) message.getContent()).getContent())) {
                if (TextUtils.isEmpty(message.getExtra())) {
                    // 是删除消息，但没有extra，不处理
                    return;
                }
            }
        }
        if (TextUtils.isEmpty(message.getExtra())) {
            message.setExtra(UUID.randomUUID().toString().replace("-", ""));
        }
        // A missing received status is logged and replaced with flag 0, so later code always gets
        // a status object.
        if (message.getMuReceivedStatus() != null) {
            LogUtils.i("MUIM", message.getMuReceivedStatus().getFlag() + "");
        } else {
            LogUtils.i("MUIM", "消息收到了，但消息的状态为空");
            message.setMuReceivedStatus(new MuReceivedStatus(0));
        }
        // The database write comes before the chat manager is notified.
        ImDb.getInstance().updateMessage(message);
        ImManager.getInstance().getChatManager().onReceiveMessage(message);
    }

    /**
     * 将某个用户加入黑名单
     *
     * @param callalinId 用户ID
     * @param callback 回调
     */
    public void addToBlackList(String callalinId, OperationCallback callback) {
        // This and the other roster methods pass the id and callback straight through to the
        // roster manager.
        ImManager.getInstance().getRosterManager().addToBlacklist(callalinId, callback);
    }

    /**
     * 判断某用户是否在黑名单中
     *
     * @param callalinId 用户Id
     * @param callback
     */
    public void isInBlackList(String callalinId, ResultCallback<Boolean> callback) {
        ImManager.getInstance().getRosterManager().isInBlackList(callalinId, callback);
    }

    /**
     * 将某个用户UID，从黑名单中移除
     *
     * @param callalinId
     * @param callback
     */
    public void removeFromBlackList(String callalinId, OperationCallback callback) {
        ImManager.getInstance().getRosterManager().removeFromBlackList(callalinId, callback);
    }

    /**
     * 获取用户的信息
     *
     * @param callalinId 用户Id
     * @param callback 结果回调
     */
    public void getUserInfo(String callalinId, ResultCallback<UserInfo> callback) {
        ImManager.getInstance().getContext().getUserInfo(callalinId, callback);
    }

    /**
     * 用于设置一个用户信息提供者
     *
     * @param provider 用户信息提供者
     */
    public void setUserInfoProvider(UserInfo.UserInfoProvider provider) {
        ImManager.getInstance().getContext().setUserInfoProvider(provider);
    }

    /**
     * 注册连接状态监听器
     *
     * @param listener
     */
    public void registerConnectionStatusListener(ConnectionStatusChangeListener listener) {
        ImManager.getInstance().getConnectionManager().addConnectionStatusChangeListener(listener);
    }

    /**
     * 取消注册连接状态监听器
     *
     * @param listener
     */
    public void unregisterConnectionStatusListener(ConnectionStatusChangeListener listener) {
        ImManager.getInstance().getConnectionManager().removeConnectionStatusChangeListener(listener);
    }

    /**
     * 取得黑名单列表
     *
     * @param callback
     */
    public void getBlackList(ResultCallback<String[]> callback) {
        ImManager.getInstance().getRosterManager().getBlackList(callback);
    }

    /**
     * 判断是否已经设置了{@link UserInfo.UserInfoProvider}
     *
     * @return
     */
    public boolean hasSetUserInfoProvider() {
        return ImManager.getInstance().getContext().hasSetUserInfoProvider();
    }

    /**
     * 发送消息提醒
     *
     * @param userInfo 发起人
     * @param message  消息
     */
    public void sendNotification(UserInfo userInfo, MuMessage message) {
        MuNotificationManager.getInstance().sendNotification(userInfo, message);
    }

    /**
     * Builds the client on the first getInstance call and relies on class initialisation to build
     * it only once.
     */
    private static class Holder {
        private static MuImClient instance = new MuImClient();
    }

    public static MuImClient getInstance() {
        return Holder.instance;
    }

    /**
     * Order matters: MuContext is initialised before it is passed to ImManager.init, and ImManager
     * must exist before the client constructor uses it; the last line forces that constructor to
     * run.
     */
    public static void init(Application application) {
        UploadExecutor.init();
        MuContext.init(application);
        ImManager.init(MuContext.getInstance());
        MuImClient.getInstance();
    }
}
