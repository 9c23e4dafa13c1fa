/*
 * Checked failure from a request. It carries a message and an error code that stays -1 unless set;
 * ApiRequest sets the code from an ApiException.
 */
package cn.callalin.calmetec.weizhang.request;

public class RequestException extends Exception {

    private int errorCode = -1;

    public RequestException() {
        super();
    }

    public RequestException(String message) {
        super(message);
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
