package cn.callalin.sdk.weizhang.model;

/** An input of a city's query rule ({@link CityRule}). */
public class ParamItem extends ParamInfo {

    public ParamItem() {
    }

    public ParamItem(String key, String name, int length) {
        super(key, name, length);
    }
}
