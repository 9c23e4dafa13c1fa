package cn.callalin.android.core.api.exception;

/**
 * The request did not get a usable HTTP answer (no connection, timeout, non-2xx status).
 */
public class HttpException extends Exception {

    private int statusCode;

    public HttpException() {
    }

    public HttpException(String message) {
        super(message);
    }

    public HttpException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public int getStatusCode() {
        return statusCode;
    }
}
