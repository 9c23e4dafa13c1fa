package cn.callalin.mishu.android.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A car's violation record: the codes it was queried with, the violations and when. */
public class CarRecord implements Serializable {

    private String brandCode;
    private String modelCode;
    private String cityCode;
    private long time;
    private final List items = new ArrayList();

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** The violations (common WeizhangInfo). */
    public List getItems() {
        return items;
    }
}
