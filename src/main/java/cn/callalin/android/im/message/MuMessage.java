package cn.callalin.android.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import cn.callalin.android.im.model.Direction;
import cn.callalin.android.im.model.MuConversationType;
import cn.callalin.android.im.model.MuReceivedStatus;
import cn.callalin.android.im.model.MuSentStatus;

/** A chat message in the app's own form. The extra is its app-wide id. */
public class MuMessage implements Parcelable {
    private String targetId;
    private int messageId;
    private MuConversationType muConversationType;
    private String extra;
    private Direction direction;
    private String objectName;
    private MuReceivedStatus muReceivedStatus;
    private long receivedTime;
    private long sentTime;
    private MuSentStatus sentStatus;
    private String senderId;
    private MuMessageContent content;

    public MuMessage() {
    }

    protected MuMessage(Parcel in) {
        targetId = in.readString();
        messageId = in.readInt();
        String type = in.readString();
        muConversationType = type == null ? null : MuConversationType.valueOf(type);
        extra = in.readString();
        String dir = in.readString();
        direction = dir == null ? null : Direction.valueOf(dir);
        objectName = in.readString();
        int flag = in.readInt();
        muReceivedStatus = flag < 0 ? null : new MuReceivedStatus(flag);
        receivedTime = in.readLong();
        sentTime = in.readLong();
        String sent = in.readString();
        sentStatus = sent == null ? null : MuSentStatus.valueOf(sent);
        senderId = in.readString();
        content = (MuMessageContent) in.readSerializable();
    }

    /** A new outgoing message to the target. */
    public static MuMessage create(String targetId, MuConversationType type, MuMessageContent content) {
        MuMessage m = new MuMessage();
        m.targetId = targetId;
        m.muConversationType = type;
        m.content = content;
        m.direction = Direction.SEND;
        m.objectName = objectNameOf(content);
        return m;
    }

    static String objectNameOf(MuMessageContent content) {
        if (content instanceof MuImageMessage) {
            return "RC:ImgMsg";
        }
        if (content instanceof MuVoiceMessage) {
            return "RC:VcMsg";
        }
        return "RC:TxtMsg";
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public MuConversationType getMuConversationType() {
        return muConversationType;
    }

    public void setMuConversationType(MuConversationType muConversationType) {
        this.muConversationType = muConversationType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public MuReceivedStatus getMuReceivedStatus() {
        return muReceivedStatus;
    }

    public void setMuReceivedStatus(MuReceivedStatus muReceivedStatus) {
        this.muReceivedStatus = muReceivedStatus;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public MuSentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(MuSentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public MuMessageContent getContent() {
        return content;
    }

    public void setContent(MuMessageContent content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetId);
        dest.writeInt(messageId);
        dest.writeString(muConversationType == null ? null : muConversationType.name());
        dest.writeString(extra);
        dest.writeString(direction == null ? null : direction.name());
        dest.writeString(objectName);
        dest.writeInt(muReceivedStatus == null ? -1 : muReceivedStatus.getFlag());
        dest.writeLong(receivedTime);
        dest.writeLong(sentTime);
        dest.writeString(sentStatus == null ? null : sentStatus.name());
        dest.writeString(senderId);
        dest.writeSerializable(content);
    }

    public static final Creator<MuMessage> CREATOR = new Creator<MuMessage>() {
        @Override
        public MuMessage createFromParcel(Parcel source) {
            return new MuMessage(source);
        }

        @Override
        public MuMessage[] newArray(int size) {
            return new MuMessage[size];
        }
    };

    @Override
    public String toString() {
        return "MuMessage{target=" + targetId + ", extra=" + extra + ", direction=" + direction + ", status=" + sentStatus
                + ", content=" + (content == null ? null : content.getDescription()) + "}";
    }

    /** Told about incoming messages. */
    public interface MessageReceiveListener {
        void onMessageReceive(MuMessage message);
    }

    /** Told about the stages of sending a message. */
    public interface MessageSendListener {
        void onBeforeSend(MuMessage message);

        void onProgress(MuMessage message, int progress);

        void onSuccess(MuMessage message);

        void onError(MuMessage message, int errorCode);
    }
}
