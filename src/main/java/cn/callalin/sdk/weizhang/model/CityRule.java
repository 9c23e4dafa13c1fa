package cn.callalin.sdk.weizhang.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 旧版城市查询规则：提示信息、输入参数项（ParamItem）、规则项（RuleItem）及单位。
 */
public class CityRule implements Serializable {

    private String message;
    private String unit;
    private List paramItems = new ArrayList();
    private List items = new ArrayList();

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List getParamItems() {
        return paramItems;
    }

    public void setParamItems(List paramItems) {
        this.paramItems = paramItems;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
