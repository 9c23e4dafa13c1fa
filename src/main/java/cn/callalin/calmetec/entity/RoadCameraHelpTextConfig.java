package cn.callalin.calmetec.entity;

import java.io.Serializable;

/**
 * 代缴页右上角帮助入口
 */
public class RoadCameraHelpTextConfig implements Serializable {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
