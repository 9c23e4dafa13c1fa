package cn.callalin.sdk.weizhang.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A traffic bureau (交管局) the app queries: its name, a description and the inputs it needs. */
public class JiaoGuanJuInfo implements Serializable {

    private String name;
    private String description;
    private String carNumberPrefix;
    private List<ParamInfo> params = new ArrayList<ParamInfo>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCarNumberPrefix() {
        return carNumberPrefix;
    }

    public void setCarNumberPrefix(String carNumberPrefix) {
        this.carNumberPrefix = carNumberPrefix;
    }

    public List<ParamInfo> getParams() {
        return params;
    }

    public void setParams(List<ParamInfo> params) {
        this.params = params;
    }

    /** The name, a line break, then the description (as bureau lists show it). */
    @Override
    public String toString() {
        return name + "\n" + (description == null ? "" : description);
    }
}
