package cn.callalin.android.im.model;

/** A blocked user and, once fetched, the user's display data. */
public class MuBlackListEntity {
    private String callalinId;
    private UserInfo info;

    public static MuBlackListEntity create(String callalinId) {
        MuBlackListEntity e = new MuBlackListEntity();
        e.callalinId = callalinId;
        return e;
    }

    public String getCallalinId() {
        return callalinId;
    }

    public UserInfo getInfo() {
        return info;
    }

    public void setInfo(UserInfo info) {
        this.info = info;
    }
}
