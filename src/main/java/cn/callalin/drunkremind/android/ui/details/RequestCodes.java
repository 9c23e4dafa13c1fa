package cn.callalin.drunkremind.android.ui.details;

/**
 * Request codes of the used-car detail page.
 */
public final class RequestCodes {
    /**
     * A screen opened from the details that reports a finished action (e.g. an enquiry sent).
     */
    public static final int REQUEST_CODE_RESULT = 3001;

    private RequestCodes() {
    }
}
