package cn.callalin.android.account.data;

import java.io.Serializable;

/**
 * The signed-in account.
 */
public class AuthUser implements Serializable {

    private String callalinId;
    private String authToken;
    private String nickname;
    private String avatar;
    private String phone;
    private boolean certified;
    private boolean needBindThird;

    public String getCallalinId() {
        return callalinId;
    }

    public void setCallalinId(String callalinId) {
        this.callalinId = callalinId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isCertified() {
        return certified;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
    }

    public boolean isNeedBindThird() {
        return needBindThird;
    }

    public void setNeedBindThird(boolean needBindThird) {
        this.needBindThird = needBindThird;
    }
}
