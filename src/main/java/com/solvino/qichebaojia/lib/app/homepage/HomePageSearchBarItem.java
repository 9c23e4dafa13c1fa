/*
 * A serializable model for the home page search bar: whether the camera icon shows, and the text
 * displayed. equals and hashCode both use exactly these two fields, so equal items always share a
 * hash.
 */
package com.solvino.qichebaojia.lib.app.homepage;

import java.io.Serializable;

/**
 * 搜索框区域的文字展示
 */
public class HomePageSearchBarItem implements Serializable {
    // 相机图标显示
    private boolean cameraShow;
    // 搜索框文字内容
    private String searchBarText;

    public boolean isCameraShow() {
        return cameraShow;
    }

    public void setCameraShow(boolean cameraShow) {
        this.cameraShow = cameraShow;
    }

    public String getSearchBarText() {
        return searchBarText;
    }

    public void setSearchBarText(String searchBarText) {
        this.searchBarText = searchBarText;
    }

    /**
     * 只有当cameraShow和searchBarText都相同时,才判定为同一个item
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HomePageSearchBarItem that = (HomePageSearchBarItem) o;
        if (cameraShow != that.cameraShow) return false;
        // Two null texts count as equal; a null text never equals a non-null one.
        return searchBarText != null ? searchBarText.equals(that.searchBarText) : that.searchBarText == null;

    }

    @Override
    public int hashCode() {
        // Example: cameraShow true with null text gives 31 * 1 + 0 = 31; with cameraShow false it
        // gives 0.
        int result = (cameraShow ? 1 : 0);
        result = 31 * result + (searchBarText != null ? searchBarText.hashCode() : 0);
        return result;
    }
}
