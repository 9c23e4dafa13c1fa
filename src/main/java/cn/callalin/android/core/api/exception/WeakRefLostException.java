package cn.callalin.android.core.api.exception;

/**
 * The screen or listener a result was meant for is gone.
 */
public class WeakRefLostException extends RuntimeException {

    public WeakRefLostException(String message) {
        super(message);
    }
}
