package cn.callalin.sdk.weizhang.model;

/** An input of a city's query rule ({@link CityRule}). */
public class RuleItem extends ParamInfo {

    public RuleItem() {
    }

    public RuleItem(String key, String name, int length) {
        super(key, name, length);
    }
}
