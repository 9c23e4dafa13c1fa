package cn.callalin.sdk.weizhang.data;

import android.graphics.Bitmap;

import cn.callalin.sdk.weizhang.cityrule.CityRuleLine;
import cn.callalin.sdk.weizhang.utils.WeizhangAdvertUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询过程中的结果值：除最终结果外，还带有验证码、会话及后续脚本任务信息。
 * <p>
 * JSON（可带 {"success":..,"data":{...}} 外层）：result、toastText、toastColor、carColor、carExpired、
 * carNumber、carType、uiType、dialogType、wzCount、url122、finalStep、queryStatus、rules[]、list[]、
 * needValidateCode、sessionId、message、taskUrl、taskTimeout。
 */
public class WZResultValue extends WZResult {

    private boolean needValidateCode;
    private String sessionId;
    private String message;
    private transient Bitmap bitmap;
    private String imageUrl;
    private String taskURL;
    private long taskTimeout = 60;

    public boolean isNeedValidateCode() {
        return needValidateCode;
    }

    public void setNeedValidateCode(boolean needValidateCode) {
        this.needValidateCode = needValidateCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTaskURL() {
        return taskURL;
    }

    public void setTaskURL(String taskURL) {
        this.taskURL = taskURL;
    }

    /**
     * @return 脚本任务超时（秒）
     */
    public long getTaskTimeout() {
        return taskTimeout;
    }

    public void setTaskTimeout(long taskTimeout) {
        this.taskTimeout = taskTimeout;
    }

    /**
     * 转为应用层使用的结果
     */
    public WZResult toWZResult() {
        WZResult result = new WZResult();
        copyTo(result);
        return result;
    }

    /**
     * 用服务器或脚本返回的json填充 value（已有值在json缺少对应字段时保留）
     */
    public static void initFromJSON(WZResultValue value, String json) throws Exception {
        JSONObject root = JSON.parseObject(json);
        if (root == null) {
            throw new IllegalArgumentException("empty json");
        }
        JSONObject data = root.getJSONObject("data");
        if (data == null) {
            data = root;
        }
        if (root.containsKey("success") && !root.getBooleanValue("success")) {
            value.setResult(false);
            value.setToastText(root.getString("message"));
            return;
        }
        value.setResult(data.containsKey("result") ? data.getBooleanValue("result") : true);
        if (data.containsKey("toastText")) value.setToastText(data.getString("toastText"));
        if (data.containsKey("toastColor")) value.setToastColor(data.getString("toastColor"));
        if (data.containsKey("carColor")) value.setCarColor(data.getString("carColor"));
        if (data.containsKey("carExpired")) value.setCarExpired(data.getString("carExpired"));
        if (data.containsKey("carNumber")) value.setCarNumber(data.getString("carNumber"));
        if (data.containsKey("carType")) value.setCarType(data.getString("carType"));
        if (data.containsKey("uiType")) value.setUiType(data.getIntValue("uiType"));
        if (data.containsKey("dialogType")) value.setDialogType(data.getIntValue("dialogType"));
        if (data.containsKey("url122")) value.setUrl122(data.getString("url122"));
        if (data.containsKey("finalStep")) value.setFinalStep(data.getBooleanValue("finalStep"));
        if (data.containsKey("queryStatus")) value.setQueryStatus(data.getString("queryStatus"));
        value.setNeedValidateCode(data.getBooleanValue("needValidateCode"));
        if (data.containsKey("sessionId")) value.setSessionId(data.getString("sessionId"));
        if (data.containsKey("message")) value.setMessage(data.getString("message"));
        if (data.containsKey("imageUrl")) value.setImageUrl(data.getString("imageUrl"));
        if (data.containsKey("taskUrl")) value.setTaskURL(data.getString("taskUrl"));
        if (data.containsKey("taskTimeout")) value.setTaskTimeout(data.getLongValue("taskTimeout"));

        if (data.containsKey("advertType")) {
            WeizhangAdvertUtils.setAdvertType(value.getCarNumber(), data.getString("advertType"));
        }
        JSONArray rules = data.getJSONArray("rules");
        if (rules != null) {
            ArrayList<CityRuleLine> lines = new ArrayList<>();
            for (int i = 0; i < rules.size(); i++) {
                lines.add(new CityRuleLine(new org.json.JSONObject(rules.getJSONObject(i).toJSONString())));
            }
            value.setRules(lines);
        }
        JSONArray list = data.getJSONArray("list");
        if (list != null) {
            List<WeizhangInfo> infos = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                JSONObject o = list.getJSONObject(i);
                WeizhangInfo info = new WeizhangInfo();
                info.setAuthority(o.getString("authority"));
                info.setIndex(o.containsKey("index") ? o.getIntValue("index") : i + 1);
                info.setPlace(o.getString("place"));
                info.setPunish(o.containsKey("punish") ? o.getIntValue("punish") : -1);
                info.setReason(o.getString("reason"));
                info.setRuleId(o.getString("ruleId"));
                info.setResult(o.getString("result"));
                info.setScore(o.getIntValue("score"));
                info.setTime(o.getString("time"));
                info.setDanger(o.getIntValue("danger"));
                info.setFrequency(o.getIntValue("frequency"));
                info.setLatitude(o.getDoubleValue("latitude"));
                info.setLongitude(o.getDoubleValue("longitude"));
                info.setProvider(o.getString("provider"));
                info.setStatus(o.getIntValue("status"));
                info.setToken(o.getString("token"));
                info.setWeizhangCity(o.getString("weizhangCity"));
                info.setProcessingStatus(o.getIntValue("processingStatus"));
                infos.add(info);
            }
            value.setWeizhangList(infos);
            value.setWzCount(data.containsKey("wzCount") ? data.getIntValue("wzCount") : infos.size());
        } else if (data.containsKey("wzCount")) {
            value.setWzCount(data.getIntValue("wzCount"));
        }
    }
}
