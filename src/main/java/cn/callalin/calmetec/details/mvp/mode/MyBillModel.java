package cn.callalin.calmetec.details.mvp.mode;

import cn.callalin.calmetec.entity.VehicleCityEntity;
import cn.callalin.calmetec.weizhang.model.WeizhangRecordModel;

/**
 * 违章详情页"我的记录"卡片：违章记录及其查询城市
 */
public class MyBillModel {

    private final int fromType;
    private WeizhangRecordModel info;
    private VehicleCityEntity city;

    public MyBillModel(int fromType) {
        this.fromType = fromType;
    }

    public int getFromType() {
        return fromType;
    }

    public WeizhangRecordModel getInfo() {
        return info;
    }

    public void setInfo(WeizhangRecordModel info) {
        this.info = info;
    }

    public VehicleCityEntity getCity() {
        return city;
    }

    public void setCity(VehicleCityEntity city) {
        this.city = city;
    }
}
