package cn.callalin.android.selectcity;

import java.io.Serializable;

/**
 * 行政区域：编码与名称
 */
public class Area implements Serializable {

    private final String areaCode;
    private final String areaName;

    public Area(String areaCode, String areaName) {
        this.areaCode = areaCode;
        this.areaName = areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }
}
