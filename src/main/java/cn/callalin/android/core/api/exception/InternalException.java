package cn.callalin.android.core.api.exception;

/**
 * The answer could not be read or mapped (bad JSON, wrong shape).
 */
public class InternalException extends Exception {

    public InternalException(String message) {
        super(message);
    }

    public InternalException(Throwable cause) {
        super(cause);
    }

    public InternalException(String message, Throwable cause) {
        super(message, cause);
    }
}
