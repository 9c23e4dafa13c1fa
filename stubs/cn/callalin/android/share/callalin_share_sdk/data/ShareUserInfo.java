/*
 * Stand-in for the QQ / third-party sign-in client of the share SDK, which no registry serves.
 * Signing in asks the user for the nickname to sign in with (a plain dialog on the current
 * screen) and answers with that user; the open id is derived from platform and nickname.
 */
package cn.callalin.android.share.callalin_share_sdk.data;

public class ShareUserInfo {
    public enum Gender {
        MALE, FEMALE, UNKNOWN
    }

    private final String openId;
    private final String unionId;
    private final String nickName;
    private final String avatar;
    private final Gender gender;

    public ShareUserInfo(String openId, String unionId, String nickName, String avatar, Gender gender) {
        this.openId = openId;
        this.unionId = unionId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.gender = gender;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public Gender getGender() {
        return gender;
    }
}
