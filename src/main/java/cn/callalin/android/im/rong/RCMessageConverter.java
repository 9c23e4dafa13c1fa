/*
 * Turns the app's MuMessage into a Rong Message for sending. convert copies the header fields and
 * maps conversation type and direction. For received messages only, it also maps the received
 * status and time. It then builds the Rong content object. Text, image and voice content are each
 * rebuilt with the matching Rong type. Their extra carries the message extra joined to the
 * content's del value with &&.
 */
package cn.callalin.android.im.rong;

import android.util.Log;

import cn.callalin.android.im.message.MessageConverter;
import cn.callalin.android.im.message.MuImageMessage;
import cn.callalin.android.im.message.MuMessage;
import cn.callalin.android.im.message.MuMessageContent;
import cn.callalin.android.im.message.MuTextMessage;
import cn.callalin.android.im.message.MuVoiceMessage;
import cn.callalin.android.im.model.Direction;
import cn.callalin.android.im.model.MuConversationType;
import cn.callalin.android.im.model.MuReceivedStatus;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * 消息转换器，将通用的消息格式转为融云消息格式
 *
 */
public class RCMessageConverter implements MessageConverter<Message, MuMessage> {

    public RCMessageConverter() {

    }

    @Override
    public Message convert(MuMessage message) {
        Message rcMessage = new Message();
        rcMessage.setTargetId(message.getTargetId());
        rcMessage.setMessageId(message.getMessageId());
        // The MuMessage must carry a conversation type, because the switch in
        // convertConversationType does not accept null.
        rcMessage.setConversationType(convertConversationType(message.getMuConversationType()));
        rcMessage.setExtra(message.getExtra());
        rcMessage.setMessageDirection(convertMessageDirection(message.getDirection()));
        rcMessage.setObjectName(message.getObjectName());
        // Sent messages leave Rong's received status and time at their defaults, and only RECEIVE
        // copies them. A null direction skips this block and is mapped to SEND above.
        if (message.getDirection() == Direction.RECEIVE) {//如果时收到的消息
            rcMessage.setReceivedStatus(convertReceivedStatus(message.getMuReceivedStatus()));
            rcMessage.setReceivedTime(message.getReceivedTime());
        }
        // Content comes back null for any content type other than text, image or voice.
        rcMessage.setContent(convertMessageContent(message.getContent(), message.getExtra()));
        return rcMessage;
    }

    /**
     * 转换消息内容
     */
    private MessageContent convertMessageContent(MuMessageContent content, String extra) {
        // Example: a text message with content hello, message extra abc and del value 1 becomes
        // TextMessage.obtain("hello") with extra abc&&1. Image and voice content get the same
        // extra format.
        MessageContent messageContent = null;
        if (content instanceof MuTextMessage) {//如果时文本消息
            MuTextMessage textMessage = (MuTextMessage) content;
            messageContent = TextMessage.obtain(((MuTextMessage) content).getContent());
            ((TextMessage) messageContent).setExtra(extra + "&&" + textMessage.getDel());
        } else if (content instanceof MuImageMessage) {//如果时图片消息
            MuImageMessage imageMessage = (MuImageMessage) content;
            ImageMessage imgMsg = ImageMessage.obtain();
            Log.i("MUIM", "Uri" + imageMessage.getLocalUri() + " " + imageMessage.getThumbUri());
            imgMsg.setLocalUri(imageMessage.getLocalUri());
            imgMsg.setThumUri(imageMessage.getThumbUri());
            messageContent = imgMsg;
            ((ImageMessage) messageContent).setExtra(extra + "&&" + ((MuImageMessage) content).getDel());
        } else if (content instanceof MuVoiceMessage) {//如果是语音消息
            MuVoiceMessage voiceMessage = (MuVoiceMessage) content;
            messageContent = VoiceMessage.obtain(voiceMessage.getUri(), voiceMessage.getDuration());
            ((VoiceMessage) messageContent).setExtra(extra + "&&" + ((MuVoiceMessage) content).getDel());
        }
        return messageContent;
    }

    /**
     * 转换会话类型
     */
    private Conversation.ConversationType convertConversationType(MuConversationType type) {
        // Each MuConversationType maps to the Rong type of the same meaning, with CHAT_ROOM
        // becoming CHATROOM. Any value not listed falls back to PRIVATE.
        Conversation.ConversationType converstaionType;
        switch (type) {
            case NONE:
                converstaionType = Conversation.ConversationType.NONE;
                break;
            case PRIVATE:
                converstaionType = Conversation.ConversationType.PRIVATE;
                break;
            case DISCUSSION:
                converstaionType = Conversation.ConversationType.DISCUSSION;
                break;
            case GROUP:
                converstaionType = Conversation.ConversationType.GROUP;
                break;
            case CHAT_ROOM:
                converstaionType = Conversation.ConversationType.CHATROOM;
                break;
            case CUSTOMER_SERVICE:
                converstaionType = Conversation.ConversationType.CUSTOMER_SERVICE;
                break;
            case SYSTEM:
                converstaionType = Conversation.ConversationType.SYSTEM;
                break;
            case APP_PUBLIC_SERVICE:
                converstaionType = Conversation.ConversationType.APP_PUBLIC_SERVICE;
                break;
            case PUBLIC_SERVICE:
                converstaionType = Conversation.ConversationType.PUBLIC_SERVICE;
                break;
            case PUSH_SERVICE:
                converstaionType = Conversation.ConversationType.PUSH_SERVICE;
                break;
            default:
                converstaionType = Conversation.ConversationType.PRIVATE;
                break;
        }
        return converstaionType;
    }

    private Message.MessageDirection convertMessageDirection(Direction direction) {
        Message.MessageDirection messageDirection;
        // A message with no direction is treated as SEND. Among non-null values, only SEND maps to
        // SEND, and RECEIVE and any other value map to RECEIVE.
        if (direction == null) {
            messageDirection = Message.MessageDirection.SEND;
        } else {
            switch (direction) {
                case SEND:
                    messageDirection = Message.MessageDirection.SEND;
                    break;
                case RECEIVE:
                    messageDirection = Message.MessageDirection.RECEIVE;
                    break;
                default:
                    messageDirection = Message.MessageDirection.RECEIVE;
                    break;
            }
        }
        return messageDirection;
    }

    private Message.ReceivedStatus convertReceivedStatus(MuReceivedStatus muReceivedStatus) {
        // Rong's ReceivedStatus is rebuilt from the numeric flag of MuReceivedStatus. convert
        // calls this only for RECEIVE messages.
        return new Message.ReceivedStatus(muReceivedStatus.getFlag());
    }


}
