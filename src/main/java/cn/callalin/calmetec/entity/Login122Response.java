package cn.callalin.calmetec.entity;

import java.io.Serializable;

/**
 * 122登录结果
 */
public class Login122Response implements Serializable {

    private boolean succ;
    private String cookie;
    private String message;

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
