package cn.callalin.calmetec.entity;

import java.io.Serializable;

/**
 * 卖车入口文案
 */
public class SaleCarTextConfig implements Serializable {

    private String subTitle;
    private String buttonLink;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getButtonLink() {
        return buttonLink;
    }

    public void setButtonLink(String buttonLink) {
        this.buttonLink = buttonLink;
    }
}
