package cn.callalin.android.sdk.advert.bean;

import org.json.JSONObject;

/**
 * The envelope of an ad server answer: success flag, error code and message.
 */
public class AdBase extends ExtraMapBean {
    private boolean success;
    private int errorCode;
    private String message;

    public AdBase fill(JSONObject jsonObject) {
        if (jsonObject != null) {
            success = jsonObject.optBoolean("success", false);
            errorCode = jsonObject.optInt("errorCode", 0);
            message = jsonObject.optString("message", null);
        }
        return this;
    }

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
