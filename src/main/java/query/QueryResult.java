package query;

import android.graphics.Bitmap;

import cn.callalin.sdk.weizhang.data.WZResult;

/**
 * SDK查询结果在应用层的副本；需要验证码时带有 sessionId 和验证码图片
 */
public class QueryResult extends WZResult {

    private String sessionId;
    private transient Bitmap bitmap;
    private String message;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 需要用户输入验证码（SDK给出了验证码图片）
     */
    public boolean isNeedValidateCode() {
        return bitmap != null;
    }

    @Override
    public String toString() {
        return "QueryResult{result=" + isResult() + ", carNumber=" + getCarNumber() + ", uiType=" + getUiType()
                + ", wzCount=" + getWzCount() + ", queryStatus=" + getQueryStatus() + ", finalStep=" + isFinalStep()
                + ", toastText=" + getToastText() + "}";
    }
}
