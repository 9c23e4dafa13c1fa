package cn.callalin.calmetec.ticket.model;

import java.io.Serializable;

/**
 * 代缴订单需补充的车辆信息项
 */
public class AddCarInfo implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
