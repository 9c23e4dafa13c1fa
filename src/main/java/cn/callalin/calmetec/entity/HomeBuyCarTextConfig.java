package cn.callalin.calmetec.entity;

import java.io.Serializable;

/**
 * 首页买车入口文案
 */
public class HomeBuyCarTextConfig implements Serializable {

    private String title;
    private String subTitle;
    private String icon;
    private String url;
    private int displayDay;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDisplayDay() {
        return displayDay;
    }

    public void setDisplayDay(int displayDay) {
        this.displayDay = displayDay;
    }
}
