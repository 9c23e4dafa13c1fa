package cn.callalin.android.saturn.sdk.model;

import java.io.Serializable;

/**
 * 打开用户主页的参数：用户id与昵称（为空时为当前登录用户）
 */
public class ShowUserProfileConfig implements Serializable {

    private String userId;
    private String nickName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
