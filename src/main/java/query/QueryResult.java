package query;

import android.graphics.Bitmap;

import cn.callalin.sdk.weizhang.cityrule.CityRuleLine;
import cn.callalin.sdk.weizhang.data.WeizhangInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * SDK查询结果在应用层的副本；需要验证码时带有 sessionId 和验证码图片
 */
public class QueryResult {

    private boolean result;
    private String toastText;
    private String toastColor;
    private String carColor;
    private String carExpired;
    private String carNumber;
    private String carType;
    private Date lastUpdateTime;
    private int uiType;
    private int dialogType;
    private int wzCount;
    private ArrayList<CityRuleLine> rules;
    private String url122;
    private boolean finalStep;
    private String queryStatus;
    private List<WeizhangInfo> weizhangList;
    private String sessionId;
    private Bitmap bitmap;
    private String message;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getToastText() {
        return toastText;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }

    public String getToastColor() {
        return toastColor;
    }

    public void setToastColor(String toastColor) {
        this.toastColor = toastColor;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getCarExpired() {
        return carExpired;
    }

    public void setCarExpired(String carExpired) {
        this.carExpired = carExpired;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public int getWzCount() {
        return wzCount;
    }

    public void setWzCount(int wzCount) {
        this.wzCount = wzCount;
    }

    public ArrayList<CityRuleLine> getRules() {
        return rules;
    }

    public void setRules(ArrayList<CityRuleLine> rules) {
        this.rules = rules;
    }

    public String getUrl122() {
        return url122;
    }

    public void setUrl122(String url122) {
        this.url122 = url122;
    }

    public boolean isFinalStep() {
        return finalStep;
    }

    public void setFinalStep(boolean finalStep) {
        this.finalStep = finalStep;
    }

    public String getQueryStatus() {
        return queryStatus;
    }

    public void setQueryStatus(String queryStatus) {
        this.queryStatus = queryStatus;
    }

    public List<WeizhangInfo> getWeizhangList() {
        return weizhangList;
    }

    public void setWeizhangList(List<WeizhangInfo> weizhangList) {
        this.weizhangList = weizhangList;
    }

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
        return "QueryResult{result=" + result + ", carNumber=" + carNumber + ", uiType=" + uiType
                + ", wzCount=" + wzCount + ", queryStatus=" + queryStatus + ", finalStep=" + finalStep
                + ", toastText=" + toastText + "}";
    }
}
