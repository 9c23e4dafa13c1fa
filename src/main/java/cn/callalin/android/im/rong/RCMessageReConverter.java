/*
 * Converts a Rong IM Message into the app's MuMessage by copying status, times, sender, direction,
 * ids and conversation type, and by turning its content into text, voice or image content. Text
 * content is read as JSON whose "type" field picks the decoder, and a body that isn't valid JSON
 * is kept as plain text. Extras may hold two parts joined by "&&": the first is kept as the extra
 * and the second is passed to setDel. Audio content is downloaded on the calling thread into a
 * cache folder before the converted message is returned.
 */
package cn.callalin.android.im.rong;

import android.net.Uri;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.core.utils.StorageUtils;
import cn.callalin.android.core.utils.DownloadUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.im.R;
import cn.callalin.android.im.message.MessageConverter;
import cn.callalin.android.im.message.MuImageMessage;
import cn.callalin.android.im.message.MuMessage;
import cn.callalin.android.im.message.MuMessageContent;
import cn.callalin.android.im.message.MuTextMessage;
import cn.callalin.android.im.message.MuVoiceMessage;
import cn.callalin.android.im.model.Direction;
import cn.callalin.android.im.model.MuConversationType;
import cn.callalin.android.im.model.MuMessageType;
import cn.callalin.android.im.model.MuReceivedStatus;
import cn.callalin.android.im.model.MuSentStatus;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;

import org.json.JSONObject;

public class RCMessageReConverter implements MessageConverter<MuMessage, Message> {
    /**
     * Divides an extra string into a leading part, kept as the extra, and a trailing part handed
     * to setDel. String.split reads it as a regex, but "&" has no special meaning there.
     */
    public static final String SEPARATOR = "&&";
    /**
     * JSON key in a text message body whose int value chooses the content type.
     */
    private static final String TYPE_VALUE = "type";

    @Override
    public MuMessage convert(Message imMessage) {
        MuMessage muMessage = new MuMessage();
        // May be null when the status is null or is not one of the listed cases.
        muMessage.setSentStatus(convertSendStatus(imMessage.getSentStatus()));
        muMessage.setSentTime(imMessage.getSentTime());
        muMessage.setSenderId(imMessage.getSenderUserId());
        muMessage.setReceivedTime(imMessage.getReceivedTime());
        // Guard needed because convertReceiveStatus dereferences its argument without a null
        // check.
        if (imMessage.getReceivedStatus() != null) {
            muMessage.setMuReceivedStatus(convertReceiveStatus(imMessage.getReceivedStatus()));
        }
        // Content must be converted before the extra is chosen, because the fallback below reads
        // the converted content's delete id.
        muMessage.setContent(convertContent(imMessage.getContent()));
        muMessage.setDirection(convertDirection(imMessage.getMessageDirection()));

        // Extra priority is: the message's own extra, then the content's delete id, then the first
        // "&&" part of the content's extra.
        if (!MiscUtils.isEmpty(imMessage.getExtra())) {
            muMessage.setExtra(imMessage.getExtra());
        } else {
            // The literal text "null" is rejected alongside empty values, so a stringified null
            // never becomes the extra.
            if (muMessage.getContent() != null && !MiscUtils.isEmpty(muMessage.getContent().getDeleteId()) && !muMessage.getContent().getDeleteId().equals("null")) {
                muMessage.setExtra(muMessage.getContent().getDeleteId());
            } else {
                muMessage.setExtra(convertExtra(imMessage.getContent()));
            }
        }

        muMessage.setMessageId(imMessage.getMessageId());
        muMessage.setObjectName(imMessage.getObjectName());
        muMessage.setMuConversationType(convertConversationType(imMessage.getConversationType()));
        muMessage.setTargetId(imMessage.getTargetId());
        return muMessage;
    }

    /**
     * Null or unlisted types fall back to PRIVATE. All other cases map one to one, with CHATROOM
     * becoming CHAT_ROOM.
     */
    private MuConversationType convertConversationType(Conversation.ConversationType type) {
        MuConversationType muConversationType;
        if (type == null) {
            return MuConversationType.PRIVATE;
        }

        switch (type) {
            case NONE:
                muConversationType = MuConversationType.NONE;
                break;
            case PRIVATE:
                muConversationType = MuConversationType.PRIVATE;
                break;
            case DISCUSSION:
                muConversationType = MuConversationType.DISCUSSION;
                break;
            case GROUP:
                muConversationType = MuConversationType.GROUP;
                break;
            case CHATROOM:
                muConversationType = MuConversationType.CHAT_ROOM;
                break;
            case CUSTOMER_SERVICE:
                muConversationType = MuConversationType.CUSTOMER_SERVICE;
                break;
            case SYSTEM:
                muConversationType = MuConversationType.SYSTEM;
                break;
            case APP_PUBLIC_SERVICE:
                muConversationType = MuConversationType.APP_PUBLIC_SERVICE;
                break;
            case PUBLIC_SERVICE:
                muConversationType = MuConversationType.PUBLIC_SERVICE;
                break;
            case PUSH_SERVICE:
                muConversationType = MuConversationType.PUSH_SERVICE;
                break;
            default:
                muConversationType = MuConversationType.PRIVATE;
        }

        return muConversationType;
    }

    /**
     * Anything other than RECEIVE, including null, is treated as SEND.
     */
    private Direction convertDirection(Message.MessageDirection messageDirection) {
        if (messageDirection == Message.MessageDirection.RECEIVE) {
            return Direction.RECEIVE;
        } else {
            return Direction.SEND;
        }
    }

    /**
     * 消息内容转换
     *
     * @param imContent IM消息内容
     * @return 转换后的消息内容
     */
    private MuMessageContent convertContent(MessageContent imContent) {
        // Stays null for null content or content other than text, image or voice, so convert then
        // stores null content.
        MuMessageContent muMessageContent = null;

        if (imContent != null) {
            if (imContent instanceof TextMessage) {

                String json = ((TextMessage) imContent).getContent();
                MuMessageType type = MuMessageType.DEFAULT;
                try {
                    // A body that isn't a JSON object throws here, and the catch block treats it
                    // as plain text.
                    JSONObject object = new JSONObject(json);
                    // A missing key gives -1 before the type lookup.
                    int obj = object.optInt(TYPE_VALUE, -1);
                    type = MuMessageType.setValue(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Plain-text fallback keeps the raw body. For an extra of "x&&y" it sets extra
                    // "x" and del "y". An extra without "&&" is not set at all here, unlike in the
                    // TEXT branch.
                    muMessageContent = MuTextMessage.obtain(((TextMessage) imContent).getContent());
                    String ext = ((TextMessage) imContent).getExtra();
                    if (ext != null && ext.contains(SEPARATOR)) {
                        ((MuTextMessage) muMessageContent).setExtra(ext.split(SEPARATOR)[0]);
                        // The length check matters because "x&&" splits to just ["x"], since split
                        // drops trailing empty strings.
                        if (ext.split(SEPARATOR).length > 1) {
                            ((MuTextMessage) muMessageContent).setDel(ext.split(SEPARATOR)[1]);
                        }
                    }
                    return muMessageContent;
                }

                switch (type) {
                    case TEXT:
                        // Unlike the fallback, the TEXT branch stores the whole extra without
                        // splitting it.
                        muMessageContent = MuTextMessage.decode(((TextMessage) imContent).getContent());
                        ((MuTextMessage) muMessageContent).setExtra(((TextMessage) imContent).getExtra());
                        break;
                    case AUDIO:
                        // The remote audio is saved as "<current millis>.aac" in the cache folder,
                        // and the content's uri is then pointed at that local path.
                        muMessageContent = MuVoiceMessage.decode(((TextMessage) imContent).getContent());
                        File folder = new File(getSourceFolderPath());
                        if (!folder.exists()) {
                            // mkdir creates only the last directory and its result is ignored.
                            folder.mkdir();
                        }
                        File targetFile = new File(getSourceFolderPath(), System.currentTimeMillis() + ".aac");
                        try {
                            targetFile.createNewFile();
                            // Any failure here, including a null remote uri, is caught and
                            // printed. The uri then keeps whatever decode set, and an empty file
                            // may remain.
                            DownloadUtils.downloadURLToFile(((MuVoiceMessage) muMessageContent).getRemoteUri().toString(),
                                    targetFile,
                                    null);
                            ((MuVoiceMessage) muMessageContent).setUri(Uri.parse(targetFile.getAbsolutePath()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((MuVoiceMessage) muMessageContent).setExtra(((TextMessage) imContent).getExtra());

                        break;
                    case IMAGE:
                        muMessageContent = MuImageMessage.decode(((TextMessage) imContent).getContent());
                        ((MuImageMessage) muMessageContent).setExtra(((TextMessage) imContent).getExtra());
                        break;
                    default:
                        // JSON types other than TEXT, AUDIO and IMAGE are shown as a localized
                        // "not supported" text.
                        muMessageContent = MuTextMessage.obtain(CallalinConfig.getContext().getString(R.string.mcim__non_support));
                        String extra = ((TextMessage) imContent).getExtra();
                        if (extra != null && extra.contains(SEPARATOR)) {
                            ((MuTextMessage) muMessageContent).setExtra(extra.split(SEPARATOR)[0]);
                            if (extra.split(SEPARATOR).length > 1) {
                                ((MuTextMessage) muMessageContent).setDel(extra.split(SEPARATOR)[1]);
                            }
                        }
                        break;
                }
            } else if (imContent instanceof ImageMessage) {
                muMessageContent = reConvertImageMessage((ImageMessage) imContent);
            } else if (imContent instanceof VoiceMessage) {
                muMessageContent = reConvertVoiceMessage((VoiceMessage) imContent);
            }
        }

        return muMessageContent;
    }

    /**
     * Returns the part of the content's extra before the first "&&". For example, "a&&b&&c" gives
     * "a". Returns null for null content or unhandled content types.
     */
    private String convertExtra(MessageContent imContent) {
        String extra = null;
        if (imContent != null) {
            if (imContent instanceof TextMessage) {
                extra = ((TextMessage) imContent).getExtra();
                if (extra != null && extra.contains(SEPARATOR)) {
                    extra = extra.split(SEPARATOR)[0];
                }
            } else if (imContent instanceof ImageMessage) {
                extra = ((ImageMessage) imContent).getExtra();
                if (extra != null && extra.contains(SEPARATOR)) {
                    extra = extra.split(SEPARATOR)[0];
                }
            } else if (imContent instanceof VoiceMessage) {
                extra = ((VoiceMessage) imContent).getExtra();
                if (extra != null && extra.contains(SEPARATOR)) {
                    extra = extra.split(SEPARATOR)[0];
                }
            }
        }

        return extra;

    }

    /**
     * 重新转换语音消息
     *
     * @param voiceMessage 融云消息实体
     * @return 转换后的语音消息
     */
    private MuVoiceMessage reConvertVoiceMessage(VoiceMessage voiceMessage) {
        // Builds the voice content from the library's local uri and duration. No download happens
        // on this path.
        MuVoiceMessage muVoiceMessage = new MuVoiceMessage();
        muVoiceMessage.setUri(voiceMessage.getUri());
        muVoiceMessage.setDuration(voiceMessage.getDuration());
        String extra = voiceMessage.getExtra();
        // With "&&", the extra and del come from the split. Without it, the whole extra is copied
        // unchanged.
        if (extra != null && extra.contains(SEPARATOR)) {
            muVoiceMessage.setExtra(extra.split(SEPARATOR)[0]);
            if (extra.split(SEPARATOR).length > 1) {
                muVoiceMessage.setDel(extra.split(SEPARATOR)[1]);
            }
        } else {
            muVoiceMessage.setExtra(voiceMessage.getExtra());
        }

        return muVoiceMessage;
    }

    /**
     * 重新转换图片消息
     *
     * @param imageMessage 融云消息实体
     * @return 转换后的图片消息
     */
    private MuImageMessage reConvertImageMessage(ImageMessage imageMessage) {
        MuImageMessage muImageMessage = new MuImageMessage();
        muImageMessage.setLocalUri(imageMessage.getLocalUri());
        muImageMessage.setThumbUri(imageMessage.getThumUri());
        muImageMessage.setRemoteUri(imageMessage.getRemoteUri());
        muImageMessage.setBase64(imageMessage.getBase64());
        muImageMessage.setIsFull(imageMessage.isFull());
        // The library's upload-exception flag is copied into the upload field.
        muImageMessage.setUpload(imageMessage.isUpLoadExp());
        String extra = imageMessage.getExtra();
        if (extra != null && extra.contains(SEPARATOR)) {
            String[] obj = extra.split(SEPARATOR);

            muImageMessage.setExtra(obj[0]);

            if (obj.length > 1) {
                // Re-splitting gives the same value as obj[1].
                muImageMessage.setDel(extra.split(SEPARATOR)[1]);
            }

        } else {
            muImageMessage.setExtra(imageMessage.getExtra());
        }

        // Logs the whole converted image message at info level.
        LogUtils.i("MUIM", muImageMessage.toString());
        return muImageMessage;
    }

    private String getSourceFolderPath() {
        // Uses the cache directory when its path is non-null, and otherwise "/cache" under the
        // root directory.
        return StorageUtils.getCacheDirPath() != null ? StorageUtils.getCacheDirPath() : StorageUtils.getRootDirPath() + "/cache";
    }

    /**
     * 转化接受状态
     *
     * @param receivedStatus IM接收状态
     * @return 转换后的消息接收状态
     */
    private MuReceivedStatus convertReceiveStatus(Message.ReceivedStatus receivedStatus) {
        // Wraps the library status's flag value; the argument must be non-null.
        return new MuReceivedStatus(receivedStatus.getFlag());
    }

    /**
     * 转化发送状态
     *
     * @param messageState IM消息发送状态
     * @return 转换后的消息发送状态
     */
    private MuSentStatus convertSendStatus(Message.SentStatus messageState) {
        // Null input or an unlisted state leaves this null.
        MuSentStatus muSentStatus = null;

        if (messageState != null) {
            switch (messageState) {
                case FAILED:
                    muSentStatus = MuSentStatus.FAILED;
                    break;
                case SENDING:
                    muSentStatus = MuSentStatus.SENDING;
                    break;
                case SENT:
                    muSentStatus = MuSentStatus.SENT;
                    break;
                case RECEIVED:
                    muSentStatus = MuSentStatus.RECEIVED;
                    break;
                case READ:
                    muSentStatus = MuSentStatus.READ;
                    break;
                case DESTROYED:
                    muSentStatus = MuSentStatus.DESTROYED;
                    break;
                default:
                    break;
            }
        }

        return muSentStatus;
    }
}
