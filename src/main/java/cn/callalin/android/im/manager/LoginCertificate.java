package cn.callalin.android.im.manager;

/** Who connects to the IM service: the user's id and sign-in token. */
public class LoginCertificate {
    private final String callalinId;
    private final String token;

    public LoginCertificate(String callalinId, String token) {
        this.callalinId = callalinId;
        this.token = token;
    }

    public String getCallalinId() {
        return callalinId;
    }

    public String getToken() {
        return token;
    }
}
