package com.solvino.qichebaojia.lib.model.entity;

import java.io.Serializable;

public class SearchCarConditionEntity implements Serializable {
    public long id;
    public String label;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
