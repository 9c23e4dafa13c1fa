package cn.callalin.calmetec.ticket.model;

import java.io.Serializable;

/**
 * 代缴订单需补充的车辆文件（证件照片），value 为上传后的服务器地址
 */
public class AddCarFile implements Serializable {

    private String name;
    private String value;
    /**
     * 本地上传状态（不提交）：0 未上传，1 上传中，2 已上传，3 上传失败
     */
    @com.alibaba.fastjson.annotation.JSONField(serialize = false, deserialize = false)
    public transient int uploadStatus;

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
