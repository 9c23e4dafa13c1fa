package cn.callalin.android.im.exception;

/** A message could not be converted or handed to the IM service. */
public class MessageTransferException extends RuntimeException {
    private final int code;

    public MessageTransferException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
