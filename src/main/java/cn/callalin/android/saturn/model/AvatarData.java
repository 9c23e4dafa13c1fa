package cn.callalin.android.saturn.model;

import cn.callalin.android.saturn.api.data.UserSimpleJsonData;

/** What an avatar view shows. */
public class AvatarData implements java.io.Serializable {
    private UserSimpleJsonData user;
    private int identity;
    private String pageName;

    public UserSimpleJsonData getUser() {
        return user;
    }

    public void setUser(UserSimpleJsonData user) {
        this.user = user;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
