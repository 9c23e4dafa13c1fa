package com.solvino.qichebaojia.lib.model.entity;

import java.io.Serializable;

public class NewEnergyTopEntrance implements Serializable {
    private String title;
    private String iconUrl;
    private String actionUrl;
    /** 1: actionUrl is a web page opened in-app; otherwise a router address. */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The address the entrance opens. */
    public String getValue() {
        return actionUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

}
