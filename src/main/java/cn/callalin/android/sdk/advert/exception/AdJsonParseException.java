package cn.callalin.android.sdk.advert.exception;

/**
 * Thrown when ad JSON from the server or the cache cannot be parsed.
 */
public class AdJsonParseException extends RuntimeException {

    public AdJsonParseException() {
        super();
    }

    public AdJsonParseException(String message) {
        super(message);
    }

    public AdJsonParseException(Throwable cause) {
        super(cause);
    }

    public AdJsonParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
