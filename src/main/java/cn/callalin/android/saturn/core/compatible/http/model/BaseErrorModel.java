package cn.callalin.android.saturn.core.compatible.http.model;

import java.io.Serializable;

/**
 * 以整个响应 JSON 映射的结果模型的基类：成功标志、错误码与错误信息
 */
public class BaseErrorModel implements Serializable {

    private boolean success;
    private int errorCode;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
