package cn.callalin.new_weibo;

/** A failed call to the share server. */
public class WeiboException extends Exception {

    private final int statusCode;

    public WeiboException(Throwable cause) {
        super(cause);
        this.statusCode = -1;
    }

    public WeiboException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
