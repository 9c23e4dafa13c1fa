package cn.callalin.sdk.weizhang.cityrule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个城市的违章查询规则：{"cityCode":"110000","cityName":"北京","desc":"...","lines":[CityRuleLine...]}
 */
public class CityRuleData implements Serializable {

    private final String json;
    private final String cityCode;
    private final String cityName;
    private final String desc;
    private final List<CityRuleLine> lineList = new ArrayList<>();

    public CityRuleData(String json) throws JSONException {
        this.json = json;
        JSONObject object = new JSONObject(json);
        cityCode = object.optString("cityCode");
        cityName = object.optString("cityName");
        desc = object.optString("desc");
        JSONArray lines = object.optJSONArray("lines");
        if (lines != null) {
            for (int i = 0; i < lines.length(); i++) {
                lineList.add(new CityRuleLine(lines.getJSONObject(i)));
            }
        }
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDesc() {
        return desc;
    }

    public List<CityRuleLine> getLineList() {
        return lineList;
    }

    public String toJson() {
        return json;
    }
}
