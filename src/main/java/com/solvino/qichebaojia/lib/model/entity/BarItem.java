package com.solvino.qichebaojia.lib.model.entity;

import java.io.Serializable;

public class BarItem implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
