package cn.callalin.android.im.api.data;

/** The IM account of a user: the IM service token and the user's id. */
public class UserJsonData {
    private String token;
    private String callalinId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCallalinId() {
        return callalinId;
    }

    public void setCallalinId(String callalinId) {
        this.callalinId = callalinId;
    }
}
