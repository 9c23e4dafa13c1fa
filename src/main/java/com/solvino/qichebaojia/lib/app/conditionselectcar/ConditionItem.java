package com.solvino.qichebaojia.lib.app.conditionselectcar;

import java.io.Serializable;

public class ConditionItem implements Serializable {
    private String name;
    private String param;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public ConditionItem() {
    }
    public ConditionItem(String name, String param) {
        this.name = name;
        this.param = param;
    }
}
