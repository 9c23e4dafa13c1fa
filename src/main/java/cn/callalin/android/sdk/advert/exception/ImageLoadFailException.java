package cn.callalin.android.sdk.advert.exception;

/**
 * Thrown when an ad image cannot be loaded or has no size.
 */
public class ImageLoadFailException extends RuntimeException {

    public ImageLoadFailException() {
        super();
    }

    public ImageLoadFailException(String message) {
        super(message);
    }

    public ImageLoadFailException(Throwable cause) {
        super(cause);
    }

    public ImageLoadFailException(String message, Throwable cause) {
        super(message, cause);
    }
}
