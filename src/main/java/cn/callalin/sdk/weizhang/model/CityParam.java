package cn.callalin.sdk.weizhang.model;

/** An input of a city's query configuration ({@link CityConfig}). */
public class CityParam extends ParamInfo {

    public CityParam() {
    }

    public CityParam(String key, String name, int length) {
        super(key, name, length);
    }
}
