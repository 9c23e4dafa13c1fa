package cn.callalin.android.im.model;

import android.net.Uri;

/** A chat partner's display data. */
public class UserInfo {
    private final String userId;
    private final String name;
    private final Uri portraitUri;
    private final String userPageUri;

    public UserInfo(String userId, String name, Uri portraitUri, String userPageUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
        this.userPageUri = userPageUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    public String getUserPageUri() {
        return userPageUri;
    }

    /** Supplied by the host app: looks a user up (may block; called off the main thread). */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
