package com.solvino.qichebaojia.lib.api;

import java.io.Serializable;

/**
 * The select-car entrance of the car tab (remote switch mcbd_tab_selectcar_entrance, JSON).
 */
public class SelectCarEntranceConfig implements Serializable {
    private String title;
    private String iconUrl;
    private String actionUrl;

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
