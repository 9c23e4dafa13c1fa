/*
 * Extends MuMessage with a UserInfo used only for display, so a message can be shown in the UI as
 * soon as it is sent. The copying constructor pulls each listed header and content field from an
 * existing MuMessage through its getters and setters. userInfo is not part of MuMessage and is
 * attached separately through setUserInfo. Parcel support goes through CREATOR, which builds
 * instances with the Parcel constructor.
 */
package cn.callalin.android.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.callalin.android.im.message.MuMessage;

/**
 * 用于消息的显示，包括文本，语音，图片，以及暂态消息
 * 解决发送消息时直接显示问题
 *
 */
public class UIMessage extends MuMessage {

    private UserInfo userInfo;//当前消息对用户的信息（用于显示）

    public UIMessage(){}

    /**
     * 将一个普通消息转换为UI消息
     */
    public UIMessage(MuMessage message){
        // Fields are copied one by one, so userInfo starts as null here until setUserInfo is
        // called.
        setTargetId(message.getTargetId());
        setContent(message.getContent());
        setMuConversationType(message.getMuConversationType());
        setObjectName(message.getObjectName());
        setDirection(message.getDirection());
        setExtra(message.getExtra());
        setMessageId(message.getMessageId());
        setMuReceivedStatus(message.getMuReceivedStatus());
        setReceivedTime(message.getReceivedTime());
        setSenderId(message.getSenderId());
        setSentTime(message.getSentTime());
        setSentStatus(message.getSentStatus());
    }

    public UIMessage(Parcel source) {

    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Required by Parcelable for unmarshalling; newArray only allocates an array of the requested
     * size whose slots are null.
     */
    public static final Parcelable.Creator<UIMessage> CREATOR = new Parcelable.Creator<UIMessage>() {
        @Override
        public UIMessage createFromParcel(Parcel source) {
            return new UIMessage(source);
        }

        @Override
        public UIMessage[] newArray(int size) {
            return new UIMessage[size];
        }
    };

}
