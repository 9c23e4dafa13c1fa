package cn.callalin.sdk.weizhang.cityrule;

import cn.callalin.sdk.weizhang.cityrule.validator.CarInfoLineValidator;
import cn.callalin.sdk.weizhang.cityrule.validator.LengthValidator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市查询规则中的一行输入项，如 {"name":"ein","label":"发动机号","hint":"发动机号后6位","merge":true,
 * "validators":[{"type":"length","min":6,"max":6}]}
 */
public class CityRuleLine implements Serializable {

    private String name;
    private String label;
    private String hint;
    private boolean merge;
    private ArrayList<CarInfoLineValidator> validatorList = new ArrayList<>();

    public CityRuleLine(JSONObject json) throws JSONException {
        name = json.getString("name");
        label = json.optString("label", name);
        hint = json.optString("hint", "");
        merge = json.optBoolean("merge", "ein".equals(name) || "vin".equals(name));
        JSONArray validators = json.optJSONArray("validators");
        if (validators != null) {
            for (int i = 0; i < validators.length(); i++) {
                JSONObject v = validators.getJSONObject(i);
                String type = v.optString("type");
                if ("length".equals(type)) {
                    validatorList.add(new LengthValidator(label, v.optInt("min", 0), v.optInt("max", 0)));
                } else if ("required".equals(type)) {
                    validatorList.add(new LengthValidator(label, 1, 0));
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getHint() {
        return hint;
    }

    public boolean isMerge() {
        return merge;
    }

    public List<CarInfoLineValidator> getValidatorList() {
        return validatorList;
    }
}
