package cn.callalin.android.common.weizhang.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.store.WeizhangInfo;

/**
 * The answer of one violation query for a car, read from the server's JSON:
 * <pre>
 * {"success":true, "message":"...", "errorType":0|1|2, "needValidateCode":false,
 *  "action":"...", "actionUrl":"...", "link":{"url":"...","webPage":true},
 *  "car":{"type":"...","color":"...","check":"..."}, "queryTime":millis,
 *  "list":[{"time":"...","place":"...","reason":"...","punish":200,"score":3}]}
 * </pre>
 * A query whose request failed has no response (null) and netStatus 0.
 */
public class WeizhangQuery {

    /** netStatus: the request failed. */
    public static final int NET_FAILED = 0;
    /** netStatus: the server answered with an error. */
    public static final int NET_SERVER_ERROR = 1;
    /** netStatus: the answer could not be read. */
    public static final int NET_BAD_DATA = 2;
    /** netStatus: a usable answer. */
    public static final int NET_OK = 3;

    private final String carNumber;
    private String response;
    private boolean success;
    private String message;
    private int errorType;
    private int netStatus = NET_FAILED;
    private boolean needValidateCode;
    private String validateCodeUrl;
    private String action;
    private String actionUrl;
    private Link link;
    private String carType;
    private String carColor;
    private String carCheck;
    private long queryTime;
    private List<WeizhangInfo> weizhangList = new ArrayList<WeizhangInfo>();

    /** A link the server sends with an error: where to go, and whether it is a page in the app. */
    public static class Link {
        private final String url;
        private final boolean webPage;

        public Link(String url, boolean webPage) {
            this.url = url;
            this.webPage = webPage;
        }

        public String getUrl() {
            return url;
        }

        public boolean isWebPage() {
            return webPage;
        }

        public boolean isOpenInApp() {
            return webPage;
        }
    }

    private WeizhangQuery(String carNumber) {
        this.carNumber = carNumber;
    }

    /** The result last stored for the car; unsuccessful and empty when none is stored. */
    public static WeizhangQuery fromCar(Car car) {
        if (car == null) {
            return new WeizhangQuery("");
        }
        String stored = car.getWeizhangResponse();
        if (stored == null) {
            return new WeizhangQuery(car.getFullCarNumber());
        }
        return parse(car.getFullCarNumber(), stored);
    }

    public static WeizhangQuery loadLocal(Car car) {
        return fromCar(car);
    }

    /** A query whose request did not get an answer. */
    public static WeizhangQuery failed(Car car, String message) {
        WeizhangQuery query = new WeizhangQuery(car == null ? "" : car.getFullCarNumber());
        query.message = message;
        query.errorType = 1;
        query.netStatus = NET_FAILED;
        return query;
    }

    /** Reads a server answer. */
    public static WeizhangQuery parse(String carNumber, String response) {
        WeizhangQuery query = new WeizhangQuery(carNumber);
        query.response = response;
        try {
            JSONObject json = new JSONObject(response);
            query.success = json.optBoolean("success");
            query.message = json.optString("message", "");
            query.errorType = json.optInt("errorType", 0);
            query.needValidateCode = json.optBoolean("needValidateCode");
            query.validateCodeUrl = json.optString("validateCodeUrl", null);
            query.action = json.optString("action", "");
            query.actionUrl = json.optString("actionUrl", "");
            query.queryTime = json.optLong("queryTime", 0L);
            JSONObject link = json.optJSONObject("link");
            if (link != null) {
                query.link = new Link(link.optString("url", ""), link.optBoolean("webPage"));
            }
            JSONObject car = json.optJSONObject("car");
            if (car != null) {
                query.carType = car.optString("type", "");
                query.carColor = car.optString("color", "");
                query.carCheck = car.optString("check", "");
            }
            JSONArray list = json.optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    WeizhangInfo info = new WeizhangInfo();
                    info.setTime(item.optString("time", ""));
                    info.setPlace(item.optString("place", ""));
                    info.setReason(item.optString("reason", ""));
                    info.setPunish(item.optInt("punish", 0));
                    info.setScore(item.optInt("score", 0));
                    query.weizhangList.add(info);
                }
            }
            query.netStatus = query.success || query.needValidateCode ? NET_OK : NET_SERVER_ERROR;
        } catch (JSONException e) {
            query.success = false;
            query.netStatus = NET_BAD_DATA;
            query.message = "";
        }
        return query;
    }

    public String getCarNumber() {
        return carNumber;
    }

    /** The raw answer, null when the request got none. */
    public String getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailed() {
        return !success;
    }

    /** The state line shown for the result: the time of a successful query, else a failure. */
    public String getStatus() {
        if (success) {
            long time = queryTime > 0 ? queryTime : System.currentTimeMillis();
            return "更新于" + new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
        }
        return response == null ? "未查询" : "查询失败";
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getErrorType() {
        return errorType;
    }

    public int getNetStatus() {
        return netStatus;
    }

    public boolean needValidateCode() {
        return needValidateCode;
    }

    /** The query needs one more step (a validate code) before it has a result. */
    public boolean needsProcessing() {
        return needValidateCode;
    }

    public String getValidateCodeUrl() {
        return validateCodeUrl;
    }

    public String getAction() {
        return action;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public Link getLink() {
        return link;
    }

    public Link getErrorInfo() {
        return link;
    }

    public String getCarType() {
        return carType;
    }

    public String getCarColor() {
        return carColor;
    }

    public String getCarCheck() {
        return carCheck;
    }

    public List<WeizhangInfo> getWeizhangList() {
        return weizhangList;
    }
}
