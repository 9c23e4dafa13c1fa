/*
 * Sends MuMessages through the Rong IM client and reports each outcome through ChatManager's
 * onError, onSuccess and onProgress hooks. sendMessage first calls onBeforeSend. It then routes
 * image content to sendImageMessage and everything else, stamped with the current time, to
 * sendOtherMessage. Both paths convert with RCMessageConverter. Image callbacks report Rong's
 * message converted back through RCMessageReConverter, while other messages report the caller's
 * original MuMessage.
 */
package cn.callalin.android.im.rong;

import android.content.Context;
import android.text.TextUtils;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.im.exception.MessageTransferException;
import cn.callalin.android.im.manager.ChatManager;
import cn.callalin.android.im.message.MuImageMessage;
import cn.callalin.android.im.message.MuMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 基于融云的消息发送实现类
 *
 */
public class RCMessageManager extends ChatManager {

    /**
     * Handles the outgoing direction, while reConverter turns Rong results back into MuMessages.
     */
    private RCMessageConverter converter;

    //消息的再转换器：将融云的消息转换我们自己的消息
    RCMessageReConverter reConverter;

    public RCMessageManager() {
        converter = new RCMessageConverter();

        //实例化消息再转换器
        reConverter = new RCMessageReConverter();
    }

    @Override
    public void onInit(Context context) {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void sendMessage(final MuMessage muMessage) {
        //发送消息前，需要回调该方法
        onBeforeSend(muMessage);
        //如果是图片消息，需要单独处理
        if (muMessage.getContent() instanceof MuImageMessage) {
            sendImageMessage(muMessage);
        } else {
            // Only non-image messages are stamped with the current time here, and image messages
            // keep whatever sent time they already carry.
            muMessage.setSentTime(System.currentTimeMillis());
            sendOtherMessage(muMessage);
        }
    }

    /**
     * 发送图片消息
     */
    private void sendImageMessage(final MuMessage muMessage) {
        Message RCMsg = null;
        try {
            RCMsg = converter.convert(muMessage);
        } catch (Exception e) {
            // A conversion failure reaches the caller as MessageTransferException with code 1001.
            // sendOtherMessage lets conversion exceptions pass through unwrapped.
            throw new MessageTransferException(1001, "Convert MessageEntity error");
        }
        RongIMClient.getInstance().sendImageMessage(RCMsg, "", "", new RongIMClient.SendImageMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // When Rong hands back a message without an extra, the extra of the original
                // MuMessage is restored, so the converted result still carries it. onSuccess and
                // onProgress repeat this.
                if (TextUtils.isEmpty(message.getExtra())) {
                    message.setExtra(muMessage.getExtra());
                }
                LogUtils.i("MUIM", "Send error, Rong error code: " + errorCode.getMessage());
                // The numeric value of the Rong error code is passed on, not its message text.
                RCMessageManager.this.onError(reConverter.convert(message), errorCode.getValue());
            }

            @Override
            public void onSuccess(Message message) {
                if (TextUtils.isEmpty(message.getExtra())) {
                    message.setExtra(muMessage.getExtra());
                }
                RCMessageManager.this.onSuccess(reConverter.convert(message));
            }

            @Override
            public void onProgress(Message message, int progress) {
                if (TextUtils.isEmpty(message.getExtra())) {
                    message.setExtra(muMessage.getExtra());
                }
                RCMessageManager.this.onProgress(reConverter.convert(message), progress);
            }
        });
    }

    /**
     * 发送除图片消息以外的其它消息
     */
    private void sendOtherMessage(final MuMessage muMessage) {
        Message rcMsg = converter.convert(muMessage);
        RongIMClient.getInstance().sendMessage(rcMsg, "", "", new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                LogUtils.i("MUIM", errorCode.getMessage());
                // The caller's own MuMessage object is reported, not a converted copy, and the
                // Integer argument is not used.
                RCMessageManager.this.onError(muMessage, errorCode.getValue());
            }

            @Override
            public void onSuccess(Integer integer) {
                RCMessageManager.this.onSuccess(muMessage);
            }
        });
    }
}
