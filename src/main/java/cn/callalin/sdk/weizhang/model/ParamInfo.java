package cn.callalin.sdk.weizhang.model;

import java.io.Serializable;

/**
 * One input a traffic bureau needs for a violation query (engine number, frame number, ...):
 * its key, label, and how many trailing characters are asked for (0 = all of it).
 */
public class ParamInfo implements Serializable {

    private String key;
    private String name;
    private String hint;
    private int length;

    public ParamInfo() {
    }

    public ParamInfo(String key, String name, int length) {
        this.key = key;
        this.name = name;
        this.length = length;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHint() {
        if (hint != null) {
            return hint;
        }
        return length > 0 ? "请输入" + name + "后" + length + "位" : "请输入完整" + name;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /** Null when the value fits, else the message to show. */
    public String check(String value) {
        if (value == null || value.trim().length() == 0) {
            return name + "不能为空！";
        }
        if (length > 0 && value.trim().length() < length) {
            return name + "至少需要" + length + "位！";
        }
        return null;
    }
}
