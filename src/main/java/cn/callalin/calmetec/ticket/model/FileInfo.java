package cn.callalin.calmetec.ticket.model;

import java.io.Serializable;

/**
 * 需要补充的文件项：name 为文件类型名，value 为说明
 */
public class FileInfo implements Serializable {

    private String name;
    private String value;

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
}
