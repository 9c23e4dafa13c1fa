package cn.callalin.calmetec.entity;

import java.io.Serializable;

/**
 * 远程配置 firstLaunchCoupon：首页添加车辆处的首次启动优惠券文案
 */
public class HomeAddCarTextConfig implements Serializable {

    private String title;
    private String subTitle;
    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
