package cn.callalin.calmetec.ticket.model;

import java.io.Serializable;

/**
 * 需要补充的输入项
 */
public class InputInfo implements Serializable {

    private String name;
    private String value;
    private String param;
    private int length;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
